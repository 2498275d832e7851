/*
 * Generic reply envelope in which T, chosen by the caller when parsing, types data. code and
 * status come from the reply, message can be overwritten locally, and infCode stays 0 until
 * setInfCode runs.
 */
package com.zenmelia.pingpingcamera.obj;

/**
 * 接口公共返回: {"code":"1", "status":"success", "message":..., "data":...}
 * infCode 不来自服务器，由请求方写入。
 */
public class BaseModel<T> {
	private String code;//"1" 成功
	private String status;//"success" 成功
	private String message;
	private T data;
	private int infCode;

	public String getCode() {
		return code;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getData() {
		return data;
	}

	public int getInfCode() {
		return infCode;
	}

	public void setInfCode(int infCode) {
		this.infCode = infCode;
	}
}
