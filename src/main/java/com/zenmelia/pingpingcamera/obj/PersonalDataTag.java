/*
 * Pairs a tag string with a clicked flag, both given at construction and changeable later through
 * the setters.
 */
package com.zenmelia.pingpingcamera.obj;

public class PersonalDataTag {
	private String tag;
	/**
	 * The setter is named setIsClicked while the getter is isClicked, so bean-style tools that
	 * pair getters with setters may not match them.
	 */
	private boolean isClicked;

	public PersonalDataTag(String tag, boolean isClicked) {
		super();
		this.tag = tag;
		this.isClicked = isClicked;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setIsClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}
}
