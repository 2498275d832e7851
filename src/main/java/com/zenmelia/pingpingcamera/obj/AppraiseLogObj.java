/*
 * Read-only review holding the reviewer nickname, an Integer score, the text and the creation
 * time. No setters exist, so an instance holds only what deserialization put in.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 评价
 */
public class AppraiseLogObj implements Serializable {
	private String memberNickName;
	private Integer goodsCX;//评分
	private String goodsCt;//评价内容
	private String createTime;

	public String getMemberNickName() {
		return memberNickName;
	}

	public Integer getGoodsCX() {
		return goodsCX;
	}

	public String getGoodsCt() {
		return goodsCt;
	}

	public String getCreateTime() {
		return createTime;
	}
}
