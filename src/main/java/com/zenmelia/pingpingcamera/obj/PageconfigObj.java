/*
 * Serializable, read-only holder for one page content string, which its field note marks as HTML.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class PageconfigObj implements Serializable {
	private String content;//html

	public String getContent() {
		return content;
	}
}
