package com.zenmelia.pingpingcamera.obj;

/**
 * 分享内容
 */
public class ABaseShareObject {
}
