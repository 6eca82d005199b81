/*
 * Weekly forum statistics for teachers, keyed by a week label: post, reply and forum view totals,
 * each beside an average. All six figures are floats set independently. Nothing here checks that
 * an average matches its total, so the object only carries what the caller computed.
 */
package com.velmeza.le.model;

public class TeacherRepliesData {
	private String week;
	//老师发帖数目:
	private float teacherposttotal;
	//老师论坛浏览量
	private float teacherforumviewtotal;
	//平均论坛浏览量
	private float avgteacherforumviewtotal;
	//老师平均发帖数目
	private float avgteacherposttotal;
	//老师回帖数目：
	private float teachercommenttotal;
	//平均回帖数目：
	private float avgteachercommenttotal;
	public float getTeacherforumviewtotal() {
		return teacherforumviewtotal;
	}
	public void setTeacherforumviewtotal(float teacherforumviewtotal) {
		this.teacherforumviewtotal = teacherforumviewtotal;
	}
	public float getAvgteacherforumviewtotal() {
		return avgteacherforumviewtotal;
	}
	public void setAvgteacherforumviewtotal(float avgteacherforumviewtotal) {
		this.avgteacherforumviewtotal = avgteacherforumviewtotal;
	}
	public float getAvgteachercommenttotal() {
		return avgteachercommenttotal;
	}
	public void setAvgteachercommenttotal(float avgteachercommenttotal) {
		this.avgteachercommenttotal = avgteachercommenttotal;
	}
	public float getAvgteacherposttotal() {
		return avgteacherposttotal;
	}
	public void setAvgteacherposttotal(float avgteacherposttotal) {
		this.avgteacherposttotal = avgteacherposttotal;
	}
	public float getTeacherposttotal() {
		return teacherposttotal;
	}
	public void setTeacherposttotal(float teacherposttotal) {
		this.teacherposttotal = teacherposttotal;
	}
	public float getTeachercommenttotal() {
		return teachercommenttotal;
	}
	public void setTeachercommenttotal(float teachercommenttotal) {
		this.teachercommenttotal = teachercommenttotal;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
}
