/*
 * Compact order record holding id, status string, Double amount and finish time; amount is boxed,
 * so it may be null.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class OrderTableVo implements Serializable {
	private String orderId;
	private String orderStatus;
	private Double amount;
	private String finishTime;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public Double getAmount() {
		return amount;
	}

	public String getFinishTime() {
		return finishTime;
	}
}
