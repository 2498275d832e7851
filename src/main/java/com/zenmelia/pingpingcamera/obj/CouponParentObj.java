/*
 * Page wrapper whose content holds the coupon entries; it is null when absent.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponParentObj implements Serializable {
	private ArrayList<CouponRelationVo> content;

	public ArrayList<CouponRelationVo> getContent() {
		return content;
	}
}
