/*
 * Reports the outcome of a submit as two flags, success and whether it was an update; both start
 * false unless the constructor sets them.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class OnSubmitObject implements Serializable {
	/**
	 * Fixed so serialized instances stay readable after recompiling; changing it makes old streams
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 6580011113283260581L;
	private boolean isSuccess = false;
	private boolean isForUpdate = false;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public OnSubmitObject(boolean isSuccess, boolean isForUpdate) {
		super();
		this.isSuccess = isSuccess;
		this.isForUpdate = isForUpdate;
	}

	public boolean isForUpdate() {
		return isForUpdate;
	}

	public void setIsForUpdate(boolean isForUpdate) {
		this.isForUpdate = isForUpdate;
	}

}
