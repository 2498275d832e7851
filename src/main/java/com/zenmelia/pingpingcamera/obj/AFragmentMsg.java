/*
 * Holds one message-list entry: a photo reference, a read flag, a user name, message text and a
 * time, all as unchecked strings. The no-arg constructor leaves every field null for the setters
 * to fill; the other constructor sets all five in field order.
 */
package com.zenmelia.pingpingcamera.obj;

public class AFragmentMsg {
	private String user_photo;
	/**
	 * Kept as a String, so how read and unread are encoded is left to the code that sets and reads
	 * it.
	 */
	private String is_read;
	private String user_name;
	private String chat_detail;
	private String least_time;

	public AFragmentMsg() {
		super();
	}

	public AFragmentMsg(String user_photo, String is_read, String user_name,
			String chat_detail, String least_time) {
		super();
		this.user_photo = user_photo;
		this.is_read = is_read;
		this.user_name = user_name;
		this.chat_detail = chat_detail;
		this.least_time = least_time;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}

	public String getIs_read() {
		return is_read;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getChat_detail() {
		return chat_detail;
	}

	public void setChat_detail(String chat_detail) {
		this.chat_detail = chat_detail;
	}

	public String getLeast_time() {
		return least_time;
	}

	public void setLeast_time(String least_time) {
		this.least_time = least_time;
	}

}
