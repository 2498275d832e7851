/*
 * Member profile with getters for every field; only photo url, sex and registration city have
 * setters, so those three are the values callers can change in place. Shipping data is stored in
 * parts: consignee, receiving phone, province, city and street address. phone and getphone are
 * separate fields.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 会员信息
 */
public class MemberVo implements Serializable {
	private String nickName;
	private String imageUrl;
	private String sex;
	private String regCity;
	private String phone;
	private String consignee;//收货人
	private String getphone;//收货电话
	private String province;
	private String city;
	private String address;
	private String dress;
	private String dressType;//以、分隔

	public String getNickName() {
		return nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRegCity() {
		return regCity;
	}

	public void setRegCity(String regCity) {
		this.regCity = regCity;
	}

	public String getPhone() {
		return phone;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getGetphone() {
		return getphone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public String getDress() {
		return dress;
	}

	public String getDressType() {
		// Returns the raw joined string; callers split it on 、 to get the individual types.
		return dressType;
	}
}
