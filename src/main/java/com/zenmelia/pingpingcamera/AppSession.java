/*
 * Holds three static shared values, each 0 until other code assigns it.
 */
package com.zenmelia.pingpingcamera;

public class AppSession {

	public static int Wid = 0;
	public static int Hei = 0;
	public static float Den = 0;
}
