/*
 * Holds one axis: its title, integer value and description text, read-only through getters.
 */
package com.velmeza.le.model;

/**
 * One radar axis of an index (the last item of the list is the index itself).
 */
public class SERI {
	private String title;
	private int value;
	private String des;

	public String getTitle() {
		return title;
	}

	public int getValue() {
		return value;
	}

	public String getDes() {
		return des;
	}
}
