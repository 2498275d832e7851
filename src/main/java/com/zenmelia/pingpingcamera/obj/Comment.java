/*
 * A Serializable record of one comment: an id, a user photo, remark text, a grade and a time, all
 * strings. The fields are declared after the accessors, which Java allows with no effect on
 * behavior.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class Comment implements Serializable {

	private String comment_id;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}

	public String getComment_remark() {
		return comment_remark;
	}

	public void setComment_remark(String comment_remark) {
		this.comment_remark = comment_remark;
	}

	public String getComment_gpa() {
		return comment_gpa;
	}

	public void setComment_gpa(String comment_gpa) {
		this.comment_gpa = comment_gpa;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	private String user_photo;
	private String comment_remark;
	/**
	 * Kept as text, so any numeric use needs parsing first.
	 */
	private String comment_gpa;
	private String comment_time;

}
