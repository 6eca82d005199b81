/*
 * Holds one week's forum figures as floats: three totals for views, posts and comments, and three
 * avg values, plus the week label as text.
 */
package com.velmeza.le.model;

public class ClassRepliesData {
	/**
	 * Totals are floats like the avg fields, so a whole-number count is stored as, for example,
	 * 12.0.
	 */
	private float forumviewtotal;
	private float posttotal;
	private float commenttotal;
	public float getForumviewtotal() {
		return forumviewtotal;
	}
	public void setForumviewtotal(float forumviewtotal) {
		this.forumviewtotal = forumviewtotal;
	}

	/**
	 * Declared between accessors. Each getter returns 0.0f for a field that was never set.
	 */
	private float avgcommenttotal;
	private float avgforumviewtotal;
	private float avgposttotal;
	/**
	 * The only non-numeric field, and it starts null.
	 */
	private String week;

	public float getAvgcommenttotal() {
		return avgcommenttotal;
	}
	public void setAvgcommenttotal(float avgcommenttotal) {
		this.avgcommenttotal = avgcommenttotal;
	}
	public float getAvgforumviewtotal() {
		return avgforumviewtotal;
	}
	public void setAvgforumviewtotal(float avgforumviewtotal) {
		this.avgforumviewtotal = avgforumviewtotal;
	}
	public float getAvgposttotal() {
		return avgposttotal;
	}
	public void setAvgposttotal(float avgposttotal) {
		this.avgposttotal = avgposttotal;
	}

	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public float getCommenttotal() {
		return commenttotal;
	}
	public void setCommenttotal(float commenttotal) {
		this.commenttotal = commenttotal;
	}
	public float getPosttotal() {
		return posttotal;
	}
	public void setPosttotal(float posttotal) {
		this.posttotal = posttotal;
	}


	
}
