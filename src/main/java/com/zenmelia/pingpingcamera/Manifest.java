/*
 * Defines the app's custom push-message permission name as a string constant.
 */
package com.zenmelia.pingpingcamera;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.zenmelia.pingpingcamera.permission.JPUSH_MESSAGE";
	}
}
