package com.velmeza.le.model;

/**
 * Chart display options. Until set, the title is null and both flags are false.
 */
public class ChartParam {
	
	private String title;
	/**
	 * titleEnable is stored apart from title, and setting one does not change the other.
	 */
	private boolean titleEnable;
	/** 是否需要选中状态 */
	private boolean selectionEnable;

	/**
	 * 获取 title
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置 title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取 titleEnable
	 * 
	 * @return
	 */
	public boolean isTitleEnable() {
		return titleEnable;
	}

	/**
	 * 设置 titleEnable
	 * 
	 * @param titleEnable
	 */
	public void setTitleEnable(boolean titleEnable) {
		this.titleEnable = titleEnable;
	}

	/**
	 * 获取 selectionEnable
	 * 
	 * @return
	 */
	public boolean isSelectionEnable() {
		return selectionEnable;
	}

	/**
	 * 设置 selectionEnable
	 * 
	 * @param selectionEnable
	 */
	public void setSelectionEnable(boolean selectionEnable) {
		this.selectionEnable = selectionEnable;
	}
}
