/*
 * Holds a platform id and four int values named TSERI, MSERI, SSERI and CSERI, each behind a
 * getter and setter.
 */
package com.velmeza.le.model;

public class MSERI {

	int platformid; 
	int TSERI;
	/**
	 * This field shares the class name, which Java allows. The setters take lower-cased names such
	 * as mSERI, so the bare field name on the left still means the field.
	 */
	int MSERI;
	int SSERI;
	int CSERI;

	public int getCSERI() {
		return CSERI;
	}
	public void setCSERI(int cSERI) {
		CSERI = cSERI;
	}
	public int getPlatformid() {
		return platformid;
	}
	public void setPlatformid(int platformid) {
		this.platformid = platformid;
	}
	public int getTSERI() {
		return TSERI;
	}
	public void setTSERI(int tSERI) {
		TSERI = tSERI;
	}
	public int getMSERI() {
		return MSERI;
	}
	public void setMSERI(int mSERI) {
		MSERI = mSERI;
	}
	public int getSSERI() {
		return SSERI;
	}
	public void setSSERI(int sSERI) {
		SSERI = sSERI;
	}
	

}
