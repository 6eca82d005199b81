/*
 * Carries one comment's fields, read-only through getters. EvaluteAdapter shows the sizes of its
 * praise and comment lists as counts.
 */
package com.velmeza.le.base;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment of getComment.action: author, text, who praised it and its replies.
 * ispraise is 1 when the current user has praised it already.
 */
public class CommentInfo {
	private String id;
	private String name;
	private String pic;
	private String time;
	private String text;
	private int ispraise;
	/**
	 * Both lists start empty, so a comment built without them gives counts of 0. Each ReportInfo
	 * counts as one praise or one reply.
	 */
	private List<ReportInfo> praise = new ArrayList<ReportInfo>();
	private List<ReportInfo> comment = new ArrayList<ReportInfo>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getTime() {
		return time;
	}

	public String getText() {
		return text;
	}

	public int getIspraise() {
		return ispraise;
	}

	public List<ReportInfo> getPraise() {
		return praise;
	}

	public List<ReportInfo> getComment() {
		return comment;
	}
}
