/*
 * Holds a teacher's name and an array of class names, read-only through getters.
 */
package com.velmeza.le.model;

/**
 * A teacher with the names of the classes they teach.
 */
public class TeacherInfoTemp {
	private String teachername;
	private String[] className;

	public String getTeachername() {
		return teachername;
	}

	public String[] getClassName() {
		return className;
	}
}
