/*
 * Serializable, read-only set of nickname, gender and address strings, whose getters follow the
 * snake_case field names.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class UserObj implements Serializable {
	private String user_nickname;
	private String user_gender;
	private String user_address;

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_gender() {
		return user_gender;
	}

	public String getUser_address() {
		return user_address;
	}
}
