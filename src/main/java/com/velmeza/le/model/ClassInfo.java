/*
 * Holds three strings of one course, read-only through getters: full name, teacher name and
 * picture.
 */
package com.velmeza.le.model;

/**
 * A course's base information (baseInfo/course.action).
 */
public class ClassInfo {
	private String fullname;
	private String teachername;
	private String coursepic;

	public String getFullname() {
		return fullname;
	}

	public String getTeachername() {
		return teachername;
	}

	public String getCoursepic() {
		return coursepic;
	}
}
