/*
 * Sample comment assembled in one constructor call: shared fields go through Comment's setters,
 * while nickname and date stay in this subclass and are read through its two getters.
 */
package com.zenmelia.pingpingcamera.obj;

/**
 * 评价（示例数据）：Comment 加上评价人昵称和日期。
 */
public class AComment extends Comment {
	private String user_nickname;
	private String comment_date;

	public AComment(String comment_id, String user_photo, String user_nickname, String comment_gpa,
			String comment_remark, String comment_date, String comment_time) {
		setComment_id(comment_id);
		setUser_photo(user_photo);
		this.user_nickname = user_nickname;
		setComment_gpa(comment_gpa);
		setComment_remark(comment_remark);
		this.comment_date = comment_date;
		setComment_time(comment_time);
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getComment_date() {
		return comment_date;
	}
}
