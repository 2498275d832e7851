/*
 * Serializable holder that exposes one picture path string through a getter and has no setter.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class PhotoUploadObj implements Serializable {
	private String picturePath;

	public String getPicturePath() {
		return picturePath;
	}
}
