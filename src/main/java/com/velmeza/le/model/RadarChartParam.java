/*
 * Radar-chart parameters that add to the inherited ChartParam settings a clickable flag, title and
 * description text arrays, and a SERI type and value.
 */
package com.velmeza.le.model;

public class RadarChartParam extends ChartParam{
	/**
	 * False unless setClickable(true) is called.
	 */
	boolean isClickable = false;
	public boolean isClickable() {
		return isClickable;
	}
	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}
	/**设置标题内容*/
	String[] titleinfo;
	/**设置描述内容*/
	String[] descinfo;
	/**SERI类型：M-SERI（专业综合评测指数），C-SERI（课程综合评测指数），T-SERI（教师综合评测指数）*/
	String type = "M-SERI";
	/**SERI值*/
	int value;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public String[] getDescinfo() {
		return descinfo;
	}
	/**
	 * Keeps the caller's array itself, not a copy, so later edits to that array show through
	 * getDescinfo; setTitleinfo works the same way.
	 */
	public void setDescinfo(String[] descinfo) {
		this.descinfo = descinfo;
	}
	public String[] getTitleinfo() {
		return titleinfo;
	}
	public void setTitleinfo(String[] titleinfo) {
		this.titleinfo = titleinfo;
	}
}
