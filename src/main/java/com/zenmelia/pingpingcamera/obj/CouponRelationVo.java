/*
 * Coupon as held for a user: value, publish and end time, description, usage limit and expiry
 * status. All are strings, even the value, so numbers need parsing before any arithmetic.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class CouponRelationVo implements Serializable {
	private String couponValue;
	private String publishTime;
	private String endTime;
	private String content;
	private String useLimit;
	private String expireStatus;//1 可用, 其他 已过期

	public String getCouponValue() {
		return couponValue;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getContent() {
		return content;
	}

	public String getUseLimit() {
		return useLimit;
	}

	public String getExpireStatus() {
		return expireStatus;
	}
}
