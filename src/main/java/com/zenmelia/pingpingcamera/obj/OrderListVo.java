/*
 * One row of the order list: id, organization name, status, cover image path, pay type, finish
 * time, amount, goods name, shoot date, gsOrder and type. Unlike OrderDetailVo, orderStatus here
 * is an Integer rather than a string, so comparisons differ between the two. payType stays a
 * string even though it holds a number.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 订单列表
 */
public class OrderListVo implements Serializable {
	private String orderId;
	private String organName;
	private Integer orderStatus;//0-7
	private String imagePath;
	private String payType;//4 一键付款
	private String finishTime;
	private Double amount;
	private String gmName;
	private String shootDate;
	private Integer gsOrder;
	private Integer type;//1-4

	public String getOrderId() {
		return orderId;
	}

	public String getOrganName() {
		return organName;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getPayType() {
		return payType;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public Double getAmount() {
		return amount;
	}

	public String getGmName() {
		return gmName;
	}

	public String getShootDate() {
		return shootDate;
	}

	public Integer getGsOrder() {
		return gsOrder;
	}

	public Integer getType() {
		return type;
	}
}
