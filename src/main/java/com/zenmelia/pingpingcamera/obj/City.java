/*
 * City with a display name and a code, both read-only.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class City implements Serializable {
	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
