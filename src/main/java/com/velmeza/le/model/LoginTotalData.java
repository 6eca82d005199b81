/*
 * Holds a date string with two long totals, logintotal and durationtotal, each behind a getter and
 * setter.
 */
package com.velmeza.le.model;

public class LoginTotalData {
	
	/**
	 * Typed long rather than int, so totals past 2147483647 still fit.
	 */
	private long logintotal;
	private String date;
	
	public long getLogintotal() {
		return logintotal;
	}
	public void setLogintotal(long logintotal) {
		this.logintotal = logintotal;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	private long durationtotal;
	
	public long getDurationtotal() {
		return durationtotal;
	}
	public void setDurationtotal(long durationtotal) {
		this.durationtotal = durationtotal;
	}
}
