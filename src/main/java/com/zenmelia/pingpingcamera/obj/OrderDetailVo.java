/*
 * Read-only order detail: id, status code as a string, goods name, Integer type, Integer gsOrder,
 * Double amount, and shoot date, shoot time and finish time. The boxed fields may be null, so
 * unboxing one directly throws NullPointerException when the value is missing.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 订单详情 (InfCode 23 "OrderDetailVo", 38)
 */
public class OrderDetailVo implements Serializable {
	private String orderId;
	private String orderStatus;//0-7
	private String gmName;
	private Integer type;//1-4
	private Integer gsOrder;
	private Double amount;
	private String shootDate;
	private String shootTime;
	private String finishTime;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getGmName() {
		return gmName;
	}

	public Integer getType() {
		return type;
	}

	public Integer getGsOrder() {
		return gsOrder;
	}

	public Double getAmount() {
		return amount;
	}

	public String getShootDate() {
		return shootDate;
	}

	public String getShootTime() {
		return shootTime;
	}

	public String getFinishTime() {
		return finishTime;
	}
}
