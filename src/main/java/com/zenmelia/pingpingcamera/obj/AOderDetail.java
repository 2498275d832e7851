/*
 * Declares an order's details as private fields: ids and times as long, amounts as double, counts
 * and status codes as int, and text as String. With no constructor or accessors they start at 0,
 * 0.0 or null, and only reflection can set or read them.
 */
package com.zenmelia.pingpingcamera.obj;

import java.util.ArrayList;

public class AOderDetail {
	private long oder_id;
	private double oder_amount;
	private double change_oder_amount;
	private long oder_time;
	private String shot_address;
	private long shot_time;
	private String receiver_phone;
	private String receiver_name;
	private double goods_price;
	private String goods_img_url;
	private int goods_count;
	private ArrayList<String> record;
	private String saler_Tel;
	private String shop_name;
	private String saler_phone;
	private String oder_message;
	private String receiver_address;
	private String contacter;
	private String contact_phone;
	private long remainder_time_;
	private double paid_amount;
	private long remmianer_time_pay;
	private int client_arrive;
	private int oder_status;
	private long remainder_time_receive;
	private int photo_type;

}
