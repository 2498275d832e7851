/*
 * Holds one item's ids, image, name, percentage and maximum as plain strings. They are filled
 * either by the six-argument constructor or through setters after the no-arg one.
 */
package com.zenmelia.pingpingcamera.obj;

public class AHotPinpai {
	private String pp_id;
	private String goods_id; 
	private String goods_images;
	private String goods_name;
	private String percentage;
	private String pp_max;

	public AHotPinpai() {
		super();
	}

	/**
	 * Argument order differs from field order: images, name, goods_id, pp_id, percentage, pp_max.
	 * All are String, so a swapped pair still compiles.
	 */
	public AHotPinpai(String goods_images, String goods_name,
			String goods_id, String pp_id, String percentage, String pp_max) {
		super();
		this.goods_images = goods_images;
		this.goods_name = goods_name;
		this.goods_id = goods_id;
		this.pp_id = pp_id;
		this.percentage = percentage;
		this.pp_max = pp_max;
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

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getPp_max() {
		return pp_max;
	}

	public void setPp_max(String pp_max) {
		this.pp_max = pp_max;
	}

}
