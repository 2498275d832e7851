/*
 * Describes one service offered by an organ: its name, serve type, style, description, status,
 * image, ordering and popularity, plus normal and holiday prices each with a star code, and a
 * collection flag. Prices and style are Strings, while type, status, stars, order and popularity
 * are Integer. The class holds these values without checking them.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 经纪人服务
 */
public class JingpaiVo implements Serializable{
	private Integer gsOrder;
	private String jpId;
	private String jpName;
	/**
	 * serveType is an Integer code, and the class does not restrict it to the kinds the field
	 * comment names.
	 */
	private Integer serveType;//拍摄类型(精修，成片,样片)',
	private String jpStyle;// '风格',
	private String submitTime;//'创建时间',
	/**
	 * jpStatus is an Integer, so it is null until set. Compare it only after a null check, for
	 * example jpStatus != null && jpStatus == 1.
	 */
	private Integer jpStatus;//'状态 0：关门 1：正常',
	private String imagePath;
	private String organId;
	private String jpDescription;
	private Integer gsPopularity;
	/**
	 * hPrice pairs with hStart and nPrice with nStart; the prices are text and the stars are
	 * Integer.
	 */
	private String hPrice;//'节假日价格',
	private Integer hStart;//'节假日星级',
	private String isCollection;
	private Integer nStart;////'工作日星级',
	private String nPrice;//",'工作日价格'

	public String getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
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

	public Integer getServeType() {
		return serveType;
	}

	public void setServeType(Integer serveType) {
		this.serveType = serveType;
	}

	public String getJpStyle() {
		return jpStyle;
	}

	public void setJpStyle(String jpStyle) {
		this.jpStyle = jpStyle;
	}

	public String getnPrice() {
		return nPrice;
	}

	public void setnPrice(String nPrice) {
		this.nPrice = nPrice;
	}

	public Integer getnStart() {
		return nStart;
	}

	public void setnStart(Integer nStart) {
		this.nStart = nStart;
	}

	public String gethPrice() {
		return hPrice;
	}

	public void sethPrice(String hPrice) {
		this.hPrice = hPrice;
	}

	public Integer gethStart() {
		return hStart;
	}

	public void sethStart(Integer hStart) {
		this.hStart = hStart;
	}

	public String getJpDescription() {
		return jpDescription;
	}

	public void setJpDescription(String jpDescription) {
		this.jpDescription = jpDescription;
	}

	public Integer getGsOrder() {
		return gsOrder;
	}

	public void setGsOrder(Integer gsOrder) {
		this.gsOrder = gsOrder;
	}

	public Integer getGsPopularity() {
		return gsPopularity;
	}

	public void setGsPopularity(Integer gsPopularity) {
		this.gsPopularity = gsPopularity;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public Integer getJpStatus() {
		return jpStatus;
	}

	public void setJpStatus(Integer jpStatus) {
		this.jpStatus = jpStatus;
	}

	/**
	 * Prints every field except isCollection. nPrice and hPrice are Strings but print without
	 * quotes, unlike the other String fields, so "199" and 199 look the same in this output.
	 */
	@Override
	public String toString() {
		return "JingpaiVo{" +
				"gsOrder=" + gsOrder +
				", jpId='" + jpId + '\'' +
				", jpName='" + jpName + '\'' +
				", serveType=" + serveType +
				", jpStyle='" + jpStyle + '\'' +
				", nPrice=" + nPrice +
				", nStart=" + nStart +
				", hPrice=" + hPrice +
				", hStart=" + hStart +
				", jpDescription='" + jpDescription + '\'' +
				", gsPopularity=" + gsPopularity +
				", submitTime='" + submitTime + '\'' +
				", jpStatus=" + jpStatus +
				", imagePath='" + imagePath + '\'' +
				", organId='" + organId + '\'' +
				'}';
	}
}
