/*
 * Mutable bean that holds the text of one search-history entry through a getter and setter.
 */
package com.zenmelia.pingpingcamera.obj;

/**
 * 搜索记录
 */
public class SearchHistory {
	private String item;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}
}
