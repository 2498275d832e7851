/*
 * Holds one record with an order id, a remark, an amount and a time, all kept as text exactly as
 * given, with no parsing or checks. The only constructor takes all four values in field order, and
 * the setters can replace each one afterward.
 */
package com.zenmelia.pingpingcamera.obj;

public class ADealRecordDetail {
	private String order_id;
	private String finance_remark;
	private String finance_amount;
	private String finance_time;

	public ADealRecordDetail(String order_id, String finance_remark, String finance_amount, String finance_time) {
		super();
		this.order_id = order_id;
		this.finance_remark = finance_remark;
		this.finance_amount = finance_amount;
		this.finance_time = finance_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getFinance_remark() {
		return finance_remark;
	}

	public void setFinance_remark(String finance_remark) {
		this.finance_remark = finance_remark;
	}

	public String getFinance_amount() {
		return finance_amount;
	}

	public void setFinance_amount(String finance_amount) {
		this.finance_amount = finance_amount;
	}

	public String getFinance_time() {
		return finance_time;
	}

	public void setFinance_time(String finance_time) {
		this.finance_time = finance_time;
	}

}
