/*
 * Groups an order's detail record with the organ and member it involves, plus an ord string; the
 * accessors store and return references without copying.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class OrderDetail implements Serializable{
	/**
	 * The field shares its type's name; in expressions inside this class the bare name
	 * OrderDetailVo resolves to the field, as in setOrderDetailVo.
	 */
	private OrderDetailVo OrderDetailVo;
	private OrganVo Organ;
	private MemberVo Member;
	public String getOrd() {
		return ord;
	}

	public void setOrd(String ord) {
		this.ord = ord;
	}

	private String ord;
	public OrderDetailVo getOrderDetailVo() {
		return OrderDetailVo;
	}

	public void setOrderDetailVo(OrderDetailVo orderDetailVo) {
		OrderDetailVo = orderDetailVo;
	}

	public OrganVo getOrgan() {
		return Organ;
	}

	public void setOrgan(OrganVo organ) {
		Organ = organ;
	}

	public MemberVo getMember() {
		return Member;
	}

	public void setMember(MemberVo member) {
		Member = member;
	}

}
