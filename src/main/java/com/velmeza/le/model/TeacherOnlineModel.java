/*
 * Pairs a star level label with a count; both are set only through the setters and start as null
 * and 0.
 */
package com.velmeza.le.model;

public class TeacherOnlineModel {
	int count;
	String starlevel;
	public String getStarlevel() {
		return starlevel;
	}

	public void setStarlevel(String starlevel) {
		this.starlevel = starlevel;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
