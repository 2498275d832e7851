/*
 * Holds one listing record as thirteen strings plus a nested GoodsModelVo, built either empty and
 * filled through setters, or all at once through the fourteen-argument constructor. toString
 * prints every field for logging, including the nested model through its own toString. Java
 * serialization of an instance also writes goodsModel, which must therefore be null or
 * Serializable, or writeObject throws NotSerializableException.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class PinpaiVo implements Serializable {
	private String city;
	private String ppId;
	private String organId;
	private String gmId;
	private String gmName;
	private String ppStart;
	private String ppMax;
	private String ppSchedule;
	private String ppCreatetime;
	private String ppPrice;
	private String pStatus;
	private GoodsModelVo goodsModel;
	private String gsOrder;
	private String imagePath;

	/**
	 * The empty constructor leaves every field null, for code that fills the object through
	 * setters.
	 */
	public PinpaiVo() {
	}

	/**
	 * The parameters come in a different order from the field declarations, roughly alphabetical,
	 * with pStatus last. Every argument except goodsModel is a String, so passing two of them in
	 * the wrong position still compiles and silently stores the values in the wrong fields.
	 */
	public PinpaiVo(String city, String gmId, String gmName,
			GoodsModelVo goodsModel, String gsOrder, String imagePath,
			String organId, String ppCreatetime, String ppId, String ppMax,
			String ppPrice, String ppSchedule, String ppStart, String pStatus) {
		super();
		this.city = city;
		this.gmId = gmId;
		this.gmName = gmName;
		this.goodsModel = goodsModel;
		this.gsOrder = gsOrder;
		this.imagePath = imagePath;
		this.organId = organId;
		this.ppCreatetime = ppCreatetime;
		this.ppId = ppId;
		this.ppMax = ppMax;
		this.ppPrice = ppPrice;
		this.ppSchedule = ppSchedule;
		this.ppStart = ppStart;
		this.pStatus = pStatus;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getGmId() {
		return gmId;
	}

	public void setGmId(String gmId) {
		this.gmId = gmId;
	}

	public String getGmName() {
		return gmName;
	}

	public void setGmName(String gmName) {
		this.gmName = gmName;
	}

	public GoodsModelVo getGoodsModel() {
		return goodsModel;
	}

	public void setGoodsModel(GoodsModelVo goodsModel) {
		this.goodsModel = goodsModel;
	}

	public String getGsOrder() {
		return gsOrder;
	}

	public void setGsOrder(String gsOrder) {
		this.gsOrder = gsOrder;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getPpCreatetime() {
		return ppCreatetime;
	}

	public void setPpCreatetime(String ppCreatetime) {
		this.ppCreatetime = ppCreatetime;
	}

	public String getPpId() {
		return ppId;
	}

	public void setPpId(String ppId) {
		this.ppId = ppId;
	}

	public String getPpMax() {
		return ppMax;
	}

	public void setPpMax(String ppMax) {
		this.ppMax = ppMax;
	}

	public String getPpPrice() {
		return ppPrice;
	}

	public void setPpPrice(String ppPrice) {
		this.ppPrice = ppPrice;
	}

	public String getPpSchedule() {
		return ppSchedule;
	}

	public void setPpSchedule(String ppSchedule) {
		this.ppSchedule = ppSchedule;
	}

	public String getPpStart() {
		return ppStart;
	}

	public void setPpStart(String ppStart) {
		this.ppStart = ppStart;
	}

	/**
	 * The accessor names keep the field's lowercase p, as getpStatus and setpStatus.
	 */
	public String getpStatus() {
		return pStatus;
	}

	public void setpStatus(String pStatus) {
		this.pStatus = pStatus;
	}

	@Override
	public String toString() {
		return "PinpaiVo{" + "city='" + city + '\'' + ", ppId='" + ppId + '\''
				+ ", organId='" + organId + '\'' + ", gmId='" + gmId + '\''
				+ ", gmName='" + gmName + '\'' + ", ppStart='" + ppStart + '\''
				+ ", ppMax='" + ppMax + '\'' + ", ppSchedule='" + ppSchedule
				+ '\'' + ", ppCreatetime='" + ppCreatetime + '\''
				+ ", ppPrice='" + ppPrice + '\'' + ", pStatus='" + pStatus
				+ '\'' + ", goodsModel=" + goodsModel + ", gsOrder='" + gsOrder
				+ '\'' + ", imagePath='" + imagePath + '\'' + '}';
	}
}
