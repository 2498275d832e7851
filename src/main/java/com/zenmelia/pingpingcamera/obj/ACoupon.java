/*
 * Sample coupon fixed at construction: the constructor sets every field once and no setter exists,
 * so callers can only read amount, level limit, availability flag, available date and description.
 */
package com.zenmelia.pingpingcamera.obj;

public class ACoupon {
	private String coupon_id;
	private String amount;
	private String level_limit;
	private String available;//1 可用
	private String available_date;
	private String description;
	private String remark;

	/**
	 * Parameters follow field order and all are strings, so swapped arguments still compile.
	 */
	public ACoupon(String coupon_id, String amount, String level_limit, String available,
			String available_date, String description, String remark) {
		this.coupon_id = coupon_id;
		this.amount = amount;
		this.level_limit = level_limit;
		this.available = available;
		this.available_date = available_date;
		this.description = description;
		this.remark = remark;
	}

	public String getAmount() {
		return amount;
	}

	public String getLevel_limit() {
		return level_limit;
	}

	public String getAvailable() {
		return available;
	}

	public String getAvailable_date() {
		return available_date;
	}

	public String getDescription() {
		return description;
	}
}
