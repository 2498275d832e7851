/*
 * Empty serializable type that carries no fields of its own.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class CollectObj implements Serializable {
}
