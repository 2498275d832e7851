/*
 * Serializable, read-only bundle of image URL, sex and city strings, a CaseListVo list and one
 * GoodsModelVo; each getter returns its field as stored, the list included.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleModelObj implements Serializable {
	private String imageUrl;
	private String sex;
	private String city;
	private ArrayList<CaseListVo> caselist;
	private GoodsModelVo model;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSex() {
		return sex;
	}

	public String getCity() {
		return city;
	}

	public ArrayList<CaseListVo> getCaselist() {
		return caselist;
	}

	public GoodsModelVo getModel() {
		return model;
	}
}
