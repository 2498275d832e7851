/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class CouponObj implements Serializable {
}
