/*
 * Entry with a name fixed at construction and a selected flag; the name has no setter, so only
 * setIsSelected changes an entry afterwards.
 */
package com.zenmelia.pingpingcamera.obj;

/**
 * 筛选弹窗的一项
 */
public class SelectedObj {
	private String selectName;
	private boolean isSelected;

	public SelectedObj(String selectName, boolean isSelected) {
		this.selectName = selectName;
		this.isSelected = isSelected;
	}

	public String getSelectName() {
		return selectName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
