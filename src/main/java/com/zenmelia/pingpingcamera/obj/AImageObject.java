/*
 * Wraps a single image url string that is fixed when the object is constructed.
 */
package com.zenmelia.pingpingcamera.obj;

public class AImageObject {
	private String url;

	public AImageObject(String url) {
		this.url = url;
	}
}
