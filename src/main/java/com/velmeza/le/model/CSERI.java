/*
 * Holds a platform id and four int scores as a bean with paired getters and setters.
 */
package com.velmeza.le.model;

public class CSERI {
	int platformid;
	/**
	 * This field shares the class name, which Java allows. Inside setCSERI the bare name CSERI
	 * means this field, since the parameter is the lower-cased cSERI.
	 */
	int CSERI;
	int learningeffect;
	int coursesatisfaction;
	int courselearnactivity;
	public int getCSERI() {
		return CSERI;
	}
	public void setCSERI(int cSERI) {
		CSERI = cSERI;
	}
	public int getLearningeffect() {
		return learningeffect;
	}
	public void setLearningeffect(int learningeffect) {
		this.learningeffect = learningeffect;
	}

	public int getPlatformid() {
		return platformid;
	}
	public void setPlatformid(int platformid) {
		this.platformid = platformid;
	}
	public int getCoursesatisfaction() {
		return coursesatisfaction;
	}
	public void setCoursesatisfaction(int coursesatisfaction) {
		this.coursesatisfaction = coursesatisfaction;
	}
	public int getCourselearnactivity() {
		return courselearnactivity;
	}
	public void setCourselearnactivity(int courselearnactivity) {
		this.courselearnactivity = courselearnactivity;
	}


	
}
