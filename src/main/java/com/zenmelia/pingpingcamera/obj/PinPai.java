/*
 * Holds one listing record as eleven string fields with plain accessors, and is Serializable so it
 * can be passed whole through Java serialization. No values are validated or converted, so prices,
 * counts, discounts and times reach callers exactly as they were set.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization id is derived from the class structure,
 * and changing the fields breaks reading of instances serialized earlier.
 */
public class PinPai implements Serializable {
	private String pp_id;// 品牌ID
	private String organ_zk;// 品牌折扣
	private String goods_id;// 商品ID
	private String goods_name;// 商品名称
	private String product_price;// 商品价格
	/**
	 * pp_max and pp_schedule are stored as text, so computing a progress ratio from them, for
	 * example "30" of "50", needs both parsed to numbers first.
	 */
	private String pp_max;// 最大团购人数
	private String pp_schedule;// 抢购进度
	private String shop_id;// 机构ID
	private String shop_district;// 机构地区
	private String product_start;// 结束时间
	private String goods_images;// 大图

	public String getShop_district() {
		return shop_district;
	}

	public void setShop_district(String shop_district) {
		this.shop_district = shop_district;
	}

	public String getPp_id() {
		return pp_id;
	}

	public void setPp_id(String pp_id) {
		this.pp_id = pp_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getGoods_images() {
		return goods_images;
	}

	public void setGoods_images(String goods_images) {
		this.goods_images = goods_images;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getProduct_price() {
		return product_price;
	}

	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}

	public String getOrgan_zk() {
		return organ_zk;
	}

	public void setOrgan_zk(String organ_zk) {
		this.organ_zk = organ_zk;
	}

	public String getProduct_start() {
		return product_start;
	}

	public void setProduct_start(String product_start) {
		this.product_start = product_start;
	}

	public String getPp_max() {
		return pp_max;
	}

	public void setPp_max(String pp_max) {
		this.pp_max = pp_max;
	}

	public String getPp_schedule() {
		return pp_schedule;
	}

	public void setPp_schedule(String pp_schedule) {
		this.pp_schedule = pp_schedule;
	}

}
