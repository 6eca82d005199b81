/*
 * Holds one time point's discussion counts as ints (posts, replies and views), with the time kept
 * as the datatime string.
 */
package com.velmeza.le.model;

public class DiscussionModel {
	/**
	 * Stored as text exactly as set. Nothing here checks or parses its format.
	 */
	String datatime;
	
	int postcount;
	
	int repliescount;

	public String getDatatime() {
		return datatime;
	}

	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}

	public int getPostcount() {
		return postcount;
	}

	public void setPostcount(int postcount) {
		this.postcount = postcount;
	}

	public int getRepliescount() {
		return repliescount;
	}

	public void setRepliescount(int repliescount) {
		this.repliescount = repliescount;
	}



	public int getViewcount() {
		return viewcount;
	}

	public void setViewcount(int viewcount) {
		this.viewcount = viewcount;
	}

	/**
	 * Declared after its accessors, which Java permits. Like the other counts, it starts at 0.
	 */
	int viewcount;
	
	
}
