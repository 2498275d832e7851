/*
 * Wraps a single OrganConfigVo so the settings travel as one Serializable object.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class OrganConfig implements Serializable{
	private OrganConfigVo organConfigVo;

	public OrganConfigVo getOrganConfigVo() {
		return organConfigVo;
	}

	public void setOrganConfigVo(OrganConfigVo organConfigVo) {
		this.organConfigVo = organConfigVo;
	}
}
