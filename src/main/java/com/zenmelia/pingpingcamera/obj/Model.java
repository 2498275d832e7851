/*
 * Holds one showcase item as a flat set of String fields, with ids, name, image path, counters and
 * price all kept as text. Each field has a plain getter and setter with no checks, and the class
 * is Serializable so whole instances can be stored or passed as one object.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 精拍作品
 */
public class Model implements Serializable{


    private String goods_type;
    private String pp_id;
    private String goods_id;
    private String goods_name;
    private String goods_images;
    private String product_start;
    /**
     * Popularity and order are text, so sorting on them compares characters, not numbers:
     * "10".compareTo("9") is negative and puts 10 before 9, so parse them first when numeric order
     * is needed.
     */
    private String goods_popularity;
    private String goods_order;

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getPp_id() {
        return pp_id;
    }

    public void setPp_id(String pp_id) {
        this.pp_id = pp_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Declared between accessors, like organ_zk, product_unit and product_price below; where a
     * field is declared has no effect, and all of them start null.
     */
    private String shop_id;

    public String getProduct_unit() {
        return product_unit;
    }

    public void setProduct_unit(String product_unit) {
        this.product_unit = product_unit;
    }

    public String getOrgan_zk() {
        return organ_zk;
    }

    public void setOrgan_zk(String organ_zk) {
        this.organ_zk = organ_zk;
    }

    private String organ_zk;
    private String product_unit;
    /**
     * Price as text keeps whatever format the source sent; arithmetic needs parsing first, e.g.
     * new BigDecimal("19.90"), which throws NumberFormatException on non-numeric text.
     */
    private String product_price;

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getGoods_order() {
        return goods_order;
    }

    public void setGoods_order(String goods_order) {
        this.goods_order = goods_order;
    }

    public String getGoods_popularity() {
        return goods_popularity;
    }

    public void setGoods_popularity(String goods_popularity) {
        this.goods_popularity = goods_popularity;
    }

    public String getProduct_start() {
        return product_start;
    }

    public void setProduct_start(String product_start) {
        this.product_start = product_start;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(String goods_images) {
        this.goods_images = goods_images;
    }
}
