/*
 * Serializable, read-only record of an update URL and two booleans, newVersion and forced; an
 * unset flag defaults to false.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class VersionObj implements Serializable {
	private String updateUrl;
	private boolean newVersion;
	private boolean forced;

	public String getUpdateUrl() {
		return updateUrl;
	}

	public boolean isNewVersion() {
		return newVersion;
	}

	public boolean isForced() {
		return forced;
	}
}
