/*
 * Describes one chart of a page file: its title, how to draw it, and where and with what parameter
 * its data is fetched. Only paramvalue can change after the chart is built, through its setter.
 * paramid has no accessor here.
 */
package com.velmeza.le.model;

/**
 * One chart of a page file (items_base / items_detail). Its data comes from server + paramvalue.
 */
public class CommonChart {
	private String title;
	private String type; // pie, line, hbar, vbar, pyramid, rose-radar, hotmap, area, line-bar
	private String data_type; // series or multi-series
	private String server;
	private String paramid;
	private String paramvalue;

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getData_type() {
		return data_type;
	}

	public String getServer() {
		return server;
	}

	public String getParamvalue() {
		return paramvalue;
	}

	public void setParamvalue(String paramvalue) {
		this.paramvalue = paramvalue;
	}
}
