/*
 * Message with title, publish time, text, footer and image url. showStatus is a string, so compare
 * it with "1" or "2" as text, not as numbers.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 消息
 */
public class MsgObj implements Serializable {
	private String title;
	private String publishTime;
	private String content;
	private String footer;
	private String imageUrl;
	private String showStatus;//1显示2隐藏

	public String getTitle() {
		return title;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getContent() {
		return content;
	}

	public String getFooter() {
		return footer;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShowStatus() {
		return showStatus;
	}
}
