/*
 * Goods offered by an organization: type code, name, image and id, all strings. goodsType holds a
 * digit such as "1" and is compared as text.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class OrganGoodsRelationVo implements Serializable {
	private String goodsType;//商品类型 1 为模特 2 为摄影师 3 为静拍 4 拼拍
	private String goodsName;
	private String goodsImg;
	private String goodsId;

	public String getGoodsType() {
		return goodsType;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public String getGoodsId() {
		return goodsId;
	}
}
