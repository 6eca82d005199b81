/*
 * Holds one report record as plain string properties, each with a getter and setter; no method
 * checks, converts or requires any value, so every field may be null.
 */
package com.velmeza.le.base;

public class ReportInfo {
	private String id;
	private String fromUserID;
	private String fromUserName;
	private String subjectID;
	private String discussionID;
	private String subjectTypeID;
	private String typeID;
	private String TEXT;
	private String time;
	
	/**
	 * Has accessors like the others; nothing in this class sets it together with the sender
	 * fields.
	 */
	private String targetUserName;

	public String getTargetUserName() {
		return targetUserName;
	}

	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFromUserID() {
		return fromUserID;
	}

	public void setFromUserID(String fromUserID) {
		this.fromUserID = fromUserID;
	}

	public String getSubjectID() {
		return subjectID;
	}

	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getDiscussionID() {
		return discussionID;
	}

	public void setDiscussionID(String discussionID) {
		this.discussionID = discussionID;
	}

	public String getSubjectTypeID() {
		return subjectTypeID;
	}

	public void setSubjectTypeID(String subjectTypeID) {
		this.subjectTypeID = subjectTypeID;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getTEXT() {
		return TEXT;
	}

	/**
	 * The parameter tEXT differs from the field TEXT only in case, so no this qualifier is needed.
	 */
	public void setTEXT(String tEXT) {
		TEXT = tEXT;
	}


}
