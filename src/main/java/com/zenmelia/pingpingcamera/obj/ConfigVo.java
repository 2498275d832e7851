/*
 * One configuration entry, held as a read-only name and value string pair.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class ConfigVo implements Serializable {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
