/*
 * Holds one teacher's name, email, organization and activity, read-only through getters. activity
 * is a float, so a part star such as 3.5 can be kept.
 */
package com.velmeza.le.model;

/**
 * A teacher row of the teacher lists; activity is the star level 0-5.
 */
public class TeacherInfo {
	private String teachername;
	private String teacheremail;
	private String organization;
	private float activity;

	public String getTeachername() {
		return teachername;
	}

	public String getTeacheremail() {
		return teacheremail;
	}

	public String getOrganization() {
		return organization;
	}

	public float getActivity() {
		return activity;
	}
}
