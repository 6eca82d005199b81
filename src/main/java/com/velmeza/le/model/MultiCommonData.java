/*
 * Pairs chart rows with series names. y[i] of each MultiCommonModel belongs to metadata[i], so
 * every y is as long as metadata.
 */
package com.velmeza.le.model;

import java.util.List;

/**
 * The rows of a multi-series chart and its series names (metadata).
 */
public class MultiCommonData {
	private List<MultiCommonModel> info;
	private String[] metadata;

	public List<MultiCommonModel> getInfo() {
		return info;
	}

	public void setInfo(List<MultiCommonModel> info) {
		this.info = info;
	}

	public String[] getMetadata() {
		return metadata;
	}

	public void setMetadata(String[] metadata) {
		this.metadata = metadata;
	}
}
