/*
 * Groups two lists of CommonChart entries, base_info and detail_info, behind plain getters and
 * setters.
 */
package com.velmeza.le.model;

import java.util.List;

public class CommonLayoutData {

	/**
	 * Both lists start null. The getters hand back the stored list itself, so changes a caller
	 * makes to it show up here.
	 */
	private List<CommonChart> base_info;

	private List<CommonChart> detail_info;

	public List<CommonChart> getBase_info() {
		return base_info;
	}

	public void setBase_info(List<CommonChart> base_info) {
		this.base_info = base_info;
	}

	public List<CommonChart> getDetail_info() {
		return detail_info;
	}

	public void setDetail_info(List<CommonChart> detail_info) {
		this.detail_info = detail_info;
	}

}
