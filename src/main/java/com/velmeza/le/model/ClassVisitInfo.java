/*
 * Holds one week's resource total and its avg value as floats, keyed by a week string, with one
 * getter and one setter each.
 */
package com.velmeza.le.model;

public class ClassVisitInfo {
	private float resourcetotal;
	private float avgresourcetotal;
	/**
	 * Starts null until set, unlike the float fields, which start at 0.0f.
	 */
	private String week;
	public float getAvgresourcetotal() {
		return avgresourcetotal;
	}
	public void setAvgresourcetotal(float avgresourcetotal) {
		this.avgresourcetotal = avgresourcetotal;
	}
	public float getResourcetotal() {
		return resourcetotal;
	}
	public void setResourcetotal(float resourcetotal) {
		this.resourcetotal = resourcetotal;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}

}
