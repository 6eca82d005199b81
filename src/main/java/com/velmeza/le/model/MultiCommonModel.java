/*
 * Holds one x label and its values, read-only through getters.
 */
package com.velmeza.le.model;

/**
 * One x label of a multi-series chart with one value per series.
 */
public class MultiCommonModel {
	private String x;
	private float[] y;

	public String getX() {
		return x;
	}

	public float[] getY() {
		return y;
	}
}
