/*
 * Sample organization built by a ten-argument constructor: nine values go into PhotoOrganization
 * through its setters, and the city is kept in this class's own field. Latitude and longitude
 * arrive as strings and are passed on unchanged.
 */
package com.zenmelia.pingpingcamera.obj;

/**
 * 摄影机构（示例数据），字段同 PhotoOrganization，另加 shop_city。
 */
public class AOrganization extends PhotoOrganization {
	private String shop_city;

	public AOrganization(String shop_id, String user_nickname, String user_photo, String shop_cgpa,
			String shop_city, String shop_district, String shop_popularity, String organ_rank,
			String latitude, String longitude) {
		setShop_id(shop_id);
		setUser_nickname(user_nickname);
		setUser_photo(user_photo);
		setShop_cgpa(shop_cgpa);
		this.shop_city = shop_city;
		setShop_district(shop_district);
		setShop_popularity(shop_popularity);
		setOrgan_rank(organ_rank);
		setLatitude(latitude);
		setLongitude(longitude);
	}

	public String getShop_city() {
		return shop_city;
	}
}
