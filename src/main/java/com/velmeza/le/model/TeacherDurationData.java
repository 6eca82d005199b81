/*
 * Weekly time-use figures for teachers: a week label plus a total and an average. Both are floats
 * stored as given, with no derivation between them, and both are 0 until set.
 */
package com.velmeza.le.model;

public class TeacherDurationData {
	private String week;
	//老师学习时间数目：
	private float teacherdurationtotal;
	//老师平均学习时间：
	private float avgteacherdurationtotal;
	public float getAvgteacherdurationtotal() {
		return avgteacherdurationtotal;
	}
	public void setAvgteacherdurationtotal(float avgteacherdurationtotal) {
		this.avgteacherdurationtotal = avgteacherdurationtotal;
	}
	public float getTeacherdurationtotal() {
		return teacherdurationtotal;
	}
	public void setTeacherdurationtotal(float teacherdurationtotal) {
		this.teacherdurationtotal = teacherdurationtotal;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
}
