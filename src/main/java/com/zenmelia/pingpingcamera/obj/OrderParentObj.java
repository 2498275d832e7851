/*
 * Order page wrapper in which content lists OrderListVo rows, null if not supplied.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderParentObj implements Serializable {
	private ArrayList<OrderListVo> content;

	public ArrayList<OrderListVo> getContent() {
		return content;
	}
}
