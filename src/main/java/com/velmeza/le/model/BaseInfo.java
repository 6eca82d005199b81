/*
 * Carries ten int fields whose names join a group prefix (stu, tea, famtea, course, termcourse) to
 * a count or rate, as a plain bean with one getter and one setter per field and no logic between
 * them.
 */
package com.velmeza.le.model;

public class BaseInfo {

	/**
	 * Fields are package-private, so other code in com.velmeza.le.model can read them without the
	 * getters. Each starts at 0 when never set.
	 */
	int stu_count;
	
	public int getStu_count() {
		return stu_count;
	}
	public void setStu_count(int stu_count) {
		this.stu_count = stu_count;
	}
	
	public int getStu_online_count() {
		return stu_online_count;
	}
	public void setStu_online_count(int stu_online_count) {
		this.stu_online_count = stu_online_count;
	}
	public int getStu_per_time() {
		return stu_per_time;
	}
	public void setStu_per_time(int stu_per_time) {
		this.stu_per_time = stu_per_time;
	}
	public int getStu_perpage_count() {
		return stu_perpage_count;
	}
	public void setStu_perpage_count(int stu_perpage_count) {
		this.stu_perpage_count = stu_perpage_count;
	}
	public int getTea_count() {
		return tea_count;
	}
	public void setTea_count(int tea_count) {
		this.tea_count = tea_count;
	}
	public int getTea_online_count() {
		return tea_online_count;
	}
	public void setTea_online_count(int tea_online_count) {
		this.tea_online_count = tea_online_count;
	}
	public int getFamtea_count() {
		return famtea_count;
	}
	public void setFamtea_count(int famtea_count) {
		this.famtea_count = famtea_count;
	}
	public int getFamtea_online_count() {
		return famtea_online_count;
	}
	public void setFamtea_online_count(int famtea_online_count) {
		this.famtea_online_count = famtea_online_count;
	}
	public int getCourse_count() {
		return course_count;
	}
	public void setCourse_count(int course_count) {
		this.course_count = course_count;
	}
	public int getTermcourse_count() {
		return termcourse_count;
	}
	public void setTermcourse_count(int termcourse_count) {
		this.termcourse_count = termcourse_count;
	}
	/**
	 * These fields are declared after the accessors that use them, which Java allows. Because they
	 * are ints, any fraction must be dropped before a value is stored.
	 */
	int stu_online_count;
	int stu_per_time;
	int stu_perpage_count;
	int tea_count;
	int tea_online_count;
	int famtea_count;
	int famtea_online_count;
	int course_count;
	int termcourse_count;
}
