/*
 * Holds one organ's settings as text: option codes, prices, day counts and a comma-separated list
 * all live in String fields. The accessors store and return values with no parsing, so each caller
 * converts and compares codes itself.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class OrganConfigVo implements Serializable{
	/**
	 * Codes are strings, so test with "2".equals(beimian); comparing against the number 2 never
	 * matches.
	 */
	private String beimian;// 背面分类（1无，2有）,
	private String gsOrder;// 摄影师热门（1系统预设热门，2按订单数，3点击量），
	private String gsPopularity;// 精拍作品热门（1系统预设热门，2按订单数，3点击量），
	/**
	 * No initializer, so a new instance holds null rather than the "0" default named beside it; a
	 * null-safe check such as "1".equals(hStart) treats null the same as any value other than "1".
	 */
	private String hStart;// 是否开启婚纱（默认是0,),开启1
	private String hPrice;// 平均价
	private String jpDescription;
	private String jpId;
	private String jpName;
	private String jpStatus;// 是否开启(0默认，1开启，2关闭)
	private String jpStyle;// 精拍作品分类（1风格，2价格）
	/**
	 * Day counts and prices are text: Integer.parseInt("3") gives 3, while null or non-numeric
	 * text throws NumberFormatException.
	 */
	private String nJiaotuDay;
	private String nBeforeDay;
	private String nPrice;
	private String nStart;
	/**
	 * The accessors keep a lowercase letter right after get or set (getnStart, gethStart); bean
	 * tools derive property names from these method names, so renaming them changes those names.
	 */
	public String getnStart() {
		return nStart;
	}

	public void setnStart(String nStart) {
		this.nStart = nStart;
	}

	private String nXiutuDay;
	/**
	 * Same String type as OrganVo.organId, so the two compare directly with equals.
	 */
	private String organId;
	/**
	 * Split on commas to read the entries: "A,B".split(",") gives two elements, and a value with
	 * no comma gives one.
	 */
	private String serveType;// 拍摄流程，多个以逗号分隔
	private String submitTime;// 拍摄流程
	private String xijie;// 细节分类（1无，2有）
	public String getBeimian() {
		return beimian;
	}

	public void setBeimian(String beimian) {
		this.beimian = beimian;
	}

	public String getGsOrder() {
		return gsOrder;
	}

	public void setGsOrder(String gsOrder) {
		this.gsOrder = gsOrder;
	}

	public String getGsPopularity() {
		return gsPopularity;
	}

	public void setGsPopularity(String gsPopularity) {
		this.gsPopularity = gsPopularity;
	}

	public String gethStart() {
		return hStart;
	}

	public void sethStart(String hStart) {
		this.hStart = hStart;
	}

	public String gethPrice() {
		return hPrice;
	}

	public void sethPrice(String hPrice) {
		this.hPrice = hPrice;
	}

	public String getJpDescription() {
		return jpDescription;
	}

	public void setJpDescription(String jpDescription) {
		this.jpDescription = jpDescription;
	}

	public String getJpId() {
		return jpId;
	}

	public void setJpId(String jpId) {
		this.jpId = jpId;
	}

	public String getJpName() {
		return jpName;
	}

	public void setJpName(String jpName) {
		this.jpName = jpName;
	}

	public String getJpStatus() {
		return jpStatus;
	}

	public void setJpStatus(String jpStatus) {
		this.jpStatus = jpStatus;
	}

	public String getJpStyle() {
		return jpStyle;
	}

	public void setJpStyle(String jpStyle) {
		this.jpStyle = jpStyle;
	}

	public String getnJiaotuDay() {
		return nJiaotuDay;
	}

	public void setnJiaotuDay(String nJiaotuDay) {
		this.nJiaotuDay = nJiaotuDay;
	}

	public String getnBeforeDay() {
		return nBeforeDay;
	}

	public void setnBeforeDay(String nBeforeDay) {
		this.nBeforeDay = nBeforeDay;
	}

	public String getnPrice() {
		return nPrice;
	}

	public void setnPrice(String nPrice) {
		this.nPrice = nPrice;
	}


	public String getnXiutuDay() {
		return nXiutuDay;
	}

	public void setnXiutuDay(String nXiutuDay) {
		this.nXiutuDay = nXiutuDay;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getServeType() {
		return serveType;
	}

	public void setServeType(String serveType) {
		this.serveType = serveType;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getXijie() {
		return xijie;
	}

	public void setXijie(String xijie) {
		this.xijie = xijie;
	}
}
