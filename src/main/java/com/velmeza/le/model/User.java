/*
 * A plain holder of the user's fields, with a getter and setter each. The fields have package
 * access, so other classes of com.velmeza.le.model can read and write them directly.
 */
package com.velmeza.le.model;

/**
 * The logged-in user, as the login reply gives it and Utils stores it. Strings are "" until set,
 * except platformid, which stays null until a user with a platform is stored.
 */
public class User {
	/**
	 * The "" defaults let callers use these getters without a null check, until a setter is given
	 * null.
	 */
	String usercode = "";
	String alias = "";
	String userkey = "";
	String headerimg = "";
	String userid = "";
	String degree = "";
	/**
	 * Without a default this reads null, unlike the other fields, until setPlatformid is called.
	 */
	String platformid;
	String realname = "";
	String cellphone = "";

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getUserkey() {
		return userkey;
	}

	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}

	public String getHeaderimg() {
		return headerimg;
	}

	public void setHeaderimg(String headerimg) {
		this.headerimg = headerimg;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getPlatformid() {
		return platformid;
	}

	public void setPlatformid(String platformid) {
		this.platformid = platformid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
}
