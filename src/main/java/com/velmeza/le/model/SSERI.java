/*
 * Plain holder for one SSERI record: a platform id, three int component scores and the overall
 * SSERI value, with no computation linking them.
 */
package com.velmeza.le.model;

public class SSERI {
	/**
	 * Package-private, so code in the same package can read and write these fields directly
	 * without the accessors.
	 */
	int platformid;
	int learningability;
	int studentlearnactivity;
	int studentconnectivity;
	/**
	 * Shares the class name; its accessors are getSSERI and setSSERI.
	 */
	int SSERI;
	public int getStudentlearnactivity() {
		return studentlearnactivity;
	}

	public void setStudentlearnactivity(int studentlearnactivity) {
		this.studentlearnactivity = studentlearnactivity;
	}

	public int getPlatformid() {
		return platformid;
	}

	public void setPlatformid(int platformid) {
		this.platformid = platformid;
	}

	public int getLearningability() {
		return learningability;
	}

	public void setLearningability(int learningability) {
		this.learningability = learningability;
	}

	public int getSSERI() {
		return SSERI;
	}

	public void setSSERI(int SSERI) {
		this.SSERI = SSERI;
	}

	public int getStudentconnectivity() {
		return studentconnectivity;
	}

	public void setStudentconnectivity(int studentconnectivity) {
		this.studentconnectivity = studentconnectivity;
	}

}
