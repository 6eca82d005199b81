/*
 * Pairs a title string with an array of text lines, both stored and returned as given.
 */
package com.velmeza.le.model;

public class JudgeInfo {
	
	private String destitle;
	private String[] destext;
	public String getDestitle() {
		return destitle;
	}
	public void setDestitle(String destitle) {
		this.destitle = destitle;
	}
	/**
	 * Returns the stored array itself, so a caller that edits it changes this object.
	 */
	public String[] getDestext() {
		return destext;
	}
	public void setDestext(String[] destext) {
		this.destext = destext;
	}

}
