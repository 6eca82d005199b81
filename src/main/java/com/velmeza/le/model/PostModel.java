/*
 * Mutable holder for one row of posting statistics keyed by a week and a day string. It has
 * teacher post and comment totals and their averages as floats, and minimum, maximum and average
 * post totals as ints. Nothing is computed or checked here. Every value arrives through a setter,
 * and until then numbers are 0 and strings are null.
 */
package com.velmeza.le.model;

public class PostModel {
	private String week;
	private float avgteachercommenttotal;
	private float avgteacherposttotal;
	private float teacherposttotal;

	private float teachercommenttotal;
	private int minposttotal;

	private int maxposttotal;
	/**
	 * Held as an int, so the caller must round or truncate a fractional average before calling
	 * setAvgposttotal; 12.7 cannot be stored as is.
	 */
	private int avgposttotal;
	private String day;
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public float getAvgteachercommenttotal() {
		return avgteachercommenttotal;
	}
	public void setAvgteachercommenttotal(float avgteachercommenttotal) {
		this.avgteachercommenttotal = avgteachercommenttotal;
	}
	public float getAvgteacherposttotal() {
		return avgteacherposttotal;
	}
	public void setAvgteacherposttotal(float avgteacherposttotal) {
		this.avgteacherposttotal = avgteacherposttotal;
	}
	public float getTeacherposttotal() {
		return teacherposttotal;
	}
	public void setTeacherposttotal(float teacherposttotal) {
		this.teacherposttotal = teacherposttotal;
	}
	public float getTeachercommenttotal() {
		return teachercommenttotal;
	}
	public void setTeachercommenttotal(float teachercommenttotal) {
		this.teachercommenttotal = teachercommenttotal;
	}
	public int getMinposttotal() {
		return minposttotal;
	}
	public void setMinposttotal(int minposttotal) {
		this.minposttotal = minposttotal;
	}
	public int getMaxposttotal() {
		return maxposttotal;
	}
	public void setMaxposttotal(int maxposttotal) {
		this.maxposttotal = maxposttotal;
	}
	public int getAvgposttotal() {
		return avgposttotal;
	}
	public void setAvgposttotal(int avgposttotal) {
		this.avgposttotal = avgposttotal;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}

}
