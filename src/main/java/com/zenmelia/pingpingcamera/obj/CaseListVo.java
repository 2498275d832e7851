/*
 * Work image entry. The four-argument constructor describes a local picture by path, name, cover
 * flag and load marker. imageUrl has no setter and is filled only through deserialization via the
 * empty constructor. Only cover can change later.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 作品图片
 */
public class CaseListVo implements Serializable {
	private String path;
	private String name;
	private String cover;//yes 为封面
	private String isLoad;//本地图片才有值
	private String imageUrl;

	public CaseListVo() {
	}

	public CaseListVo(String path, String name, String cover, String isLoad) {
		this.path = path;
		this.name = name;
		this.cover = cover;
		this.isLoad = isLoad;
	}

	public String getPath() {
		return path;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getIsLoad() {
		return isLoad;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
