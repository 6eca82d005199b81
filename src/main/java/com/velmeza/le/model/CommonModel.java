/*
 * Holds one labelled value of a chart, x being the label and y the plotted float, read-only
 * through getters.
 */
package com.velmeza.le.model;

/**
 * One point of a single-series chart; destitle/destext are shown when it is tapped.
 */
public class CommonModel {
	private String x;
	private float y;
	private String destitle;
	private String destext;

	public String getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public String getDestitle() {
		return destitle;
	}

	public String getDestext() {
		return destext;
	}
}
