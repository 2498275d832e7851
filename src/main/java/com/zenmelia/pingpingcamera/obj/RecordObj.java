/*
 * Serializable pair of an OrderTableVo list and a sum amount, both read-only; the sum is a boxed
 * Double, so it is null when never filled.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordObj implements Serializable {
	private ArrayList<OrderTableVo> order;
	private Double sumAmount;

	public ArrayList<OrderTableVo> getOrder() {
		return order;
	}

	public Double getSumAmount() {
		return sumAmount;
	}
}
