/*
 * Serializable, read-only pair of dictionary strings, dictName and dictValue, with no setters.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class TypeValueObj implements Serializable {
	private String dictName;
	private String dictValue;

	public String getDictName() {
		return dictName;
	}

	public String getDictValue() {
		return dictValue;
	}
}
