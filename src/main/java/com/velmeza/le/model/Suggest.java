/*
 * Holds an index's trend texts, level and suggestions, all plain strings with a getter and setter
 * each.
 */
package com.velmeza.le.model;

/**
 * Trend reading and suggestions of an index; suggest holds the items joined by "|".
 */
public class Suggest {
	private String shorttrend;
	private String longtrend;
	private String trend;
	private String level;
	private String suggest;

	public String getShorttrend() {
		return shorttrend;
	}

	public void setShorttrend(String shorttrend) {
		this.shorttrend = shorttrend;
	}

	public String getLongtrend() {
		return longtrend;
	}

	public void setLongtrend(String longtrend) {
		this.longtrend = longtrend;
	}

	public String getTrend() {
		return trend;
	}

	public void setTrend(String trend) {
		this.trend = trend;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSuggest() {
		return suggest;
	}

	/**
	 * To split the items, use split("\\|"). String.split takes a regex, in which a bare "|"
	 * matches the empty string and so splits between every character.
	 */
	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}
}
