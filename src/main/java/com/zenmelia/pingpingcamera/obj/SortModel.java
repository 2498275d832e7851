/*
 * Mutable row bean holding a name, a code and a sortLetters string, each read and written through
 * plain accessors, with nothing derived or checked.
 */
package com.zenmelia.pingpingcamera.obj;

/**
 * 城市列表的一行
 */
public class SortModel {
	private String name;
	private String code;
	private String sortLetters;//拼音首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
