/*
 * Sample goods item: the seven constructor strings all go into inherited Model fields, and
 * getPopularity reads the same inherited value back.
 */
package com.zenmelia.pingpingcamera.obj;

/**
 * 宝贝（示例数据），字段同 Model；人气存在 goods_popularity。
 */
public class AGoods extends Model {

	public AGoods(String goods_id, String goods_images, String goods_name, String popularity,
			String product_start, String product_price, String product_unit) {
		setGoods_id(goods_id);
		setGoods_images(goods_images);
		setGoods_name(goods_name);
		setGoods_popularity(popularity);
		setProduct_start(product_start);
		setProduct_price(product_price);
		setProduct_unit(product_unit);
	}

	public String getPopularity() {
		return getGoods_popularity();
	}
}
