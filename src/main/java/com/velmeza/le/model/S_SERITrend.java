/*
 * Holds one weekly point of a trend series: a week label, three component values and the overall
 * SSERI, all as doubles.
 */
package com.velmeza.le.model;

/**学生指数 的趋势修饰*/
public class S_SERITrend {
	private String weekofyear;
	private double learningability;
	private double studentconnectivity;
	private double studentlearnactivity;
	private double SSERI;

	/**
	 * Accessor names differ from field names here: weekofyear is exposed as week,
	 * studentlearnactivity as learningactivity and SSERI as sseri. Bean-based mapping or
	 * serialization therefore goes by those accessor names.
	 */
	public String getWeek() {
		return weekofyear;
	}

	public void setWeek(String week) {
		this.weekofyear = week;
	}

	public double getLearningability() {
		return learningability;
	}

	public void setLearningability(double learningability) {
		this.learningability = learningability;
	}

	public double getStudentconnectivity() {
		return studentconnectivity;
	}

	public void setStudentconnectivity(double studentconnectivity) {
		this.studentconnectivity = studentconnectivity;
	}

	public double getLearningactivity() {
		return studentlearnactivity;
	}

	public void setLearningactivity(double learningactivity) {
		this.studentlearnactivity = learningactivity;
	}

	public double getSseri() {
		return SSERI;
	}

	public void setSseri(double sseri) {
		this.SSERI = sseri;
	}
}
