/*
 * One point of a weekly trend series for the TSERI index and its three components (teacher learn
 * activity, teacher connectivity and teaching effect), all doubles, labelled by weekofyear.
 */
package com.velmeza.le.model;

/**T指数的趋势修饰*/
public class Trend {
	private String weekofyear;
	private double teacherlearnactivity; 
	private double teacherconnectivity; 
	private double teachingeffect;
	private double TSERI;
	public double getTeacherlearnactivity() {
		return teacherlearnactivity;
	}
	public void setTeacherlearnactivity(double teacherlearnactivity) {
		this.teacherlearnactivity = teacherlearnactivity;
	}
	public double getTeacherconnectivity() {
		return teacherconnectivity;
	}
	public void setTeacherconnectivity(double teacherconnectivity) {
		this.teacherconnectivity = teacherconnectivity;
	}
	public String getWeekofyear() {
		return weekofyear;
	}
	public void setWeekofyear(String weekofyear) {
		this.weekofyear = weekofyear;
	}
	public double getTeachingeffect() {
		return teachingeffect;
	}
	public void setTeachingeffect(double teachingeffect) {
		this.teachingeffect = teachingeffect;
	}
	public double getTSERI() {
		return TSERI;
	}
	/**
	 * The parameter name differs from the field only by case, so the plain assignment writes the
	 * field without needing this.
	 */
	public void setTSERI(double tSERI) {
		TSERI = tSERI;
	}
	}
