/*
 * Serializable class that has no fields or methods of its own.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class UserInit implements Serializable {
}
