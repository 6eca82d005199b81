/*
 * Holds one major's record (string ids, names, picture, type and introduction, plus an int id),
 * each behind a getter and setter.
 */
package com.velmeza.le.model;

public class Major {
	/**
	 * majorid and platformid are strings while id is an int, so comparing the first two needs
	 * equals, while the int compares with ==.
	 */
	String majorid;
	/**
	 * Both name and majorname are kept. Nothing here links them, so setting one leaves the other
	 * unchanged.
	 */
	String name;

	/**
	 * Starts at 0 when never set, while every string field starts null.
	 */
	int id;

	String majorpic;

	String platformid;

	String majortype;

	String majorname;
	String introduction;

	public String getMajorid() {
		return majorid;
	}

	public void setMajorid(String majorid) {
		this.majorid = majorid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMajorpic() {
		return majorpic;
	}

	public void setMajorpic(String majorpic) {
		this.majorpic = majorpic;
	}

	public String getPlatformid() {
		return platformid;
	}

	public void setPlatformid(String platformid) {
		this.platformid = platformid;
	}

	public String getMajortype() {
		return majortype;
	}

	public void setMajortype(String majortype) {
		this.majortype = majortype;
	}

	public String getMajorname() {
		return majorname;
	}

	public void setMajorname(String majorname) {
		this.majorname = majorname;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

}
