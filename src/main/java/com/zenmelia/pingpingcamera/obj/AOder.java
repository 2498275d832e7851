/*
 * Holds one order row as twelve String fields, with a getter and setter for each: ids and serial
 * number, goods, shop, status, category, quantity, unit, shoot time and amount. No value is parsed
 * or checked, so numbers and times stay in whatever text form they were given.
 */
package com.zenmelia.pingpingcamera.obj;

public class AOder {
	private String order_id;
	private String order_sn;
	private String goods_images;
	private String shop_id;
	private String user_nickname;
	private String goods_name;
	/**
	 * Free text; no set of allowed values is enforced here.
	 */
	private String order_status;
	private String product_category;
	/**
	 * order_num and order_amount are text, so any arithmetic on them needs parsing first.
	 */
	private String order_num;
	private String product_unit;
	private String order_shoottime;
	private String order_amount;

	/**
	 * This is the only constructor, so every instance needs all twelve values. Arguments are
	 * positional and all String, so swapping order_id and order_sn compiles silently and stores
	 * each value in the other's field.
	 */
	public AOder(String order_id, String order_sn, String goods_images,
			String shop_id, String user_nickname, String goods_name,
			String order_status, String product_category, String order_num,
			String product_unit, String order_shoottime, String order_amount) {
		super();
		this.order_id = order_id;
		this.order_sn = order_sn;
		this.goods_images = goods_images;
		this.shop_id = shop_id;
		this.user_nickname = user_nickname;
		this.goods_name = goods_name;
		this.order_status = order_status;
		this.product_category = product_category;
		this.order_num = order_num;
		this.product_unit = product_unit;
		this.order_shoottime = order_shoottime;
		this.order_amount = order_amount;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getGoods_images() {
		return goods_images;
	}

	public void setGoods_images(String goods_images) {
		this.goods_images = goods_images;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getProduct_category() {
		return product_category;
	}

	public void setProduct_category(String product_category) {
		this.product_category = product_category;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getProduct_unit() {
		return product_unit;
	}

	public void setProduct_unit(String product_unit) {
		this.product_unit = product_unit;
	}

	public String getOrder_shoottime() {
		return order_shoottime;
	}

	public void setOrder_shoottime(String order_shoottime) {
		this.order_shoottime = order_shoottime;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

}
