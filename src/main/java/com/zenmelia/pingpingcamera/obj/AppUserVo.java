/*
 * Logged-in user record: id, type, phone, password, QQ and WeChat, plus four nested profile
 * objects that callers read and some replace through setters. Because the class is Serializable,
 * any non-null nested object must be serializable too, or writing the user fails with
 * NotSerializableException.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 登录用户，存在 PreferencesUtil 的 "user" 下
 */
public class AppUserVo implements Serializable {
	private String userId;
	private Integer type;//用户类型 1-4
	private String phone;
	private String password;
	private String qq;
	private String weixin;
	/**
	 * The nested profile objects may be null; each getter returns whatever was set or
	 * deserialized.
	 */
	private MemberVo memberVo;
	private GoodsModelVo goodsModelVo;
	private GoodsShootVo goodsShootVo;
	private OrganVo organVo;

	public String getUserId() {
		return userId;
	}

	public Integer getType() {
		return type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getQq() {
		return qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public MemberVo getMemberVo() {
		return memberVo;
	}

	public void setMemberVo(MemberVo memberVo) {
		this.memberVo = memberVo;
	}

	public GoodsModelVo getGoodsModelVo() {
		return goodsModelVo;
	}

	public void setGoodsModelVo(GoodsModelVo goodsModelVo) {
		this.goodsModelVo = goodsModelVo;
	}

	public GoodsShootVo getGoodsShootVo() {
		return goodsShootVo;
	}

	public void setGoodsShootVo(GoodsShootVo goodsShootVo) {
		this.goodsShootVo = goodsShootVo;
	}

	public OrganVo getOrganVo() {
		return organVo;
	}
}
