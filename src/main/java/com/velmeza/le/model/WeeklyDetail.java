/*
 * Per-teacher, per-week activity row identified by teacher id, platform id and week of year, with
 * a record time and totals for duration, forum views, posts and comments. Every value, numeric
 * ones included, is held as a String, so any arithmetic needs parsing first. Null or non-numeric
 * text is passed through untouched.
 */
package com.velmeza.le.model;

/**教师每周的 发帖、回帖、论坛浏览和在线时长*/
public class WeeklyDetail {
	private String teacherid;
	private String platformid;
	private String weekofyear ;
	/**
	 * Separate from weekofyear; nothing here ties the two together or checks that the record time
	 * falls in that week.
	 */
	private String recordtime ;
	private String durationtotal ;
	private String forumviewtotal ;
	private String posttotal ;
	private String commenttotal ;
	
	public String getTeacherid() {
		return teacherid;
	}
	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}
	public String getPlatformid() {
		return platformid;
	}
	public void setPlatformid(String platformid) {
		this.platformid = platformid;
	}
	public String getWeekofyear() {
		return weekofyear;
	}
	public void setWeekofyear(String weekofyear) {
		this.weekofyear = weekofyear;
	}
	public String getRecordtime() {
		return recordtime;
	}
	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}
	public String getDurationtotal() {
		return durationtotal;
	}
	public void setDurationtotal(String durationtotal) {
		this.durationtotal = durationtotal;
	}
	public String getForumviewtotal() {
		return forumviewtotal;
	}
	public void setForumviewtotal(String forumviewtotal) {
		this.forumviewtotal = forumviewtotal;
	}
	public String getPosttotal() {
		return posttotal;
	}
	public void setPosttotal(String posttotal) {
		this.posttotal = posttotal;
	}
	public String getCommenttotal() {
		return commenttotal;
	}
	public void setCommenttotal(String commenttotal) {
		this.commenttotal = commenttotal;
	}
	
}
