/*
 * Home-page banner record with getters only: title, author, publish time, body, footer, image url,
 * a button flag, a content type and a text id. toString covers the identifying fields but leaves
 * out content and footer. button and contentType are Integer, so either may be null and must be
 * checked before unboxing.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 首页广告
 */
public class BannerObj implements Serializable {
	private String title;
	private String author;
	private String publishTime;
	private String content;
	private String footer;
	private String imageUrl;
	private Integer button;//1 显示查看详情
	private Integer contentType;
	private String textId;

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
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

	public Integer getButton() {
		return button;
	}

	public Integer getContentType() {
		return contentType;
	}

	public String getTextId() {
		return textId;
	}

	@Override
	public String toString() {
		return "BannerObj{" +
				"title='" + title + '\'' +
				", author='" + author + '\'' +
				", publishTime='" + publishTime + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", button=" + button +
				", contentType=" + contentType +
				", textId='" + textId + '\'' +
				'}';
	}
}
