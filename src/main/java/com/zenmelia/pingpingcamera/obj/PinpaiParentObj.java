/*
 * Serializable wrapper around a list of PinpaiVo items; the getter returns the stored list itself,
 * not a copy.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class PinpaiParentObj implements Serializable {
	private ArrayList<PinpaiVo> content;

	public ArrayList<PinpaiVo> getContent() {
		return content;
	}
}
