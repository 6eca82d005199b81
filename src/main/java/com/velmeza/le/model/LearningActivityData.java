/*
 * Holds one date string with its learningactivity value, a double, as a getter-and-setter bean.
 */
package com.velmeza.le.model;

public class LearningActivityData {

	private String date;
	/**
	 * Starts at 0.0 if never set.
	 */
	private double learningactivity;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public double getLearningactivity() {
		return learningactivity;
	}
	public void setLearningactivity(double learningactivity) {
		this.learningactivity = learningactivity;
	}

}
