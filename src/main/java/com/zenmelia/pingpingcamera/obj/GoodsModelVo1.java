/*
 * Carries a lighter model record than GoodsModelVo, with the same profile and measurement fields.
 * Here prices are Double, star, status and goods id are Integer, and the collection state is a
 * primitive int. It has no scheduling, contact or verification fields, and it only stores and
 * returns values without checking them.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 模特信息
 */
public class GoodsModelVo1 implements Serializable {
	private String organId;//'机构id',
	/**
	 * isCollection is a primitive int, so an object that never had it set reports 0 rather than
	 * null, and callers cannot tell "unset" apart from 0.
	 */
	private int isCollection;
	private String gmName;
	private String imagePath;
	private String submitTime;
	private String gmId;//模特id
	/**
	 * goodsId is an Integer here, so it is null until set and must be checked before unboxing.
	 */
	private Integer goodsId;
	private String gmGender;//'性别（1：女；2 ：男）',
	private String gmType;//'模特费用类型（1：只服务；2：只模特；3：模特+服务）
	private String gmStyle;//'模特风格（1：韩系；2：欧美系；3：常态系）',
	private String gmSg;//'身高',
	private String gmTz;//'体重',
	private String gmXw;//'胸围',
	private String gmYw;//'腰围',
	private String gmTw;//'臀围',
	private String gmYm;//'鞋码',
	private String gmKm;// '裤码',
	private String gmXm;//衣码',
	private String gmComplete;//  '该模特资料是否完整','0：否;1:是',
	private String country;//'判断是中国模特还是外国模特',
	/**
	 * Prices are Double, so a value such as 199.9 is held as a binary floating-point number. Sums
	 * of several prices can pick up small rounding differences, and exact equality tests on them
	 * can fail.
	 */
	private Double nPrice;//-- 正常价格',
	/**
	 * Star and status codes are Integer here while GoodsModelVo keeps them as Strings, so mapping
	 * one class to the other needs parsing, for example "3" to 3.
	 */
	private Integer nStart;//'正常价格星级1:传模特,2:传构图,3:传精修,4:传模特+精修,5:传模特+精修+构图',
	private Double wPrice;// 'wPrice',
	private Integer wStart;// 'wStart',
	/**
	 * As an Integer, mStatus can be compared numerically after a null check, for example mStatus
	 * == -1.
	 */
	private Integer mStatus;// 'mStatus','模特状态0:未激活,1:已激活,-1:禁用',

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getGmName() {
		return gmName;
	}

	public void setGmName(String gmName) {
		this.gmName = gmName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getGmId() {
		return gmId;
	}

	public void setGmId(String gmId) {
		this.gmId = gmId;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public String getGmGender() {
		return gmGender;
	}

	public void setGmGender(String gmGender) {
		this.gmGender = gmGender;
	}

	public String getGmType() {
		return gmType;
	}

	public void setGmType(String gmType) {
		this.gmType = gmType;
	}

	public String getGmStyle() {
		return gmStyle;
	}

	public void setGmStyle(String gmStyle) {
		this.gmStyle = gmStyle;
	}

	public String getGmSg() {
		return gmSg;
	}

	public void setGmSg(String gmSg) {
		this.gmSg = gmSg;
	}

	public String getGmTz() {
		return gmTz;
	}

	public void setGmTz(String gmTz) {
		this.gmTz = gmTz;
	}

	public String getGmXw() {
		return gmXw;
	}

	public void setGmXw(String gmXw) {
		this.gmXw = gmXw;
	}

	public String getGmYw() {
		return gmYw;
	}

	public void setGmYw(String gmYw) {
		this.gmYw = gmYw;
	}

	public String getGmTw() {
		return gmTw;
	}

	public void setGmTw(String gmTw) {
		this.gmTw = gmTw;
	}

	public String getGmYm() {
		return gmYm;
	}

	public void setGmYm(String gmYm) {
		this.gmYm = gmYm;
	}

	public String getGmKm() {
		return gmKm;
	}

	public void setGmKm(String gmKm) {
		this.gmKm = gmKm;
	}

	public String getGmXm() {
		return gmXm;
	}

	public void setGmXm(String gmXm) {
		this.gmXm = gmXm;
	}

	public String getGmComplete() {
		return gmComplete;
	}

	public void setGmComplete(String gmComplete) {
		this.gmComplete = gmComplete;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Double getnPrice() {
		return nPrice;
	}

	public void setnPrice(Double nPrice) {
		this.nPrice = nPrice;
	}

	public Integer getnStart() {
		return nStart;
	}

	public void setnStart(Integer nStart) {
		this.nStart = nStart;
	}

	public Double getwPrice() {
		return wPrice;
	}

	public void setwPrice(Double wPrice) {
		this.wPrice = wPrice;
	}

	public Integer getwStart() {
		return wStart;
	}

	public void setwStart(Integer wStart) {
		this.wStart = wStart;
	}

	public Integer getmStatus() {
		return mStatus;
	}

	public void setmStatus(Integer mStatus) {
		this.mStatus = mStatus;
	}

	@Override
	public String toString() {
		// The output starts with the label GoodsModelVo, the same label the other model class
		// uses. Log lines from the two are told apart by formatting: here nPrice, nStart, wPrice,
		// wStart, mStatus, goodsId and isCollection print without quotes. Null boxed fields print
		// as null, and isCollection always prints a number.
		return "GoodsModelVo{" +
				"country='" + country + '\'' +
				", gmId='" + gmId + '\'' +
				", goodsId=" + goodsId +
				", organId='" + organId + '\'' +
				", gmName='" + gmName + '\'' +
				", gmGender='" + gmGender + '\'' +
				", gmType='" + gmType + '\'' +
				", gmStyle='" + gmStyle + '\'' +
				", gmSg='" + gmSg + '\'' +
				", gmTz='" + gmTz + '\'' +
				", gmXw='" + gmXw + '\'' +
				", gmYw='" + gmYw + '\'' +
				", gmTw='" + gmTw + '\'' +
				", gmYm='" + gmYm + '\'' +
				", gmKm='" + gmKm + '\'' +
				", gmXm='" + gmXm + '\'' +
				", gmComplete='" + gmComplete + '\'' +
				", nPrice=" + nPrice +
				", nStart=" + nStart +
				", wPrice=" + wPrice +
				", wStart=" + wStart +
				", mStatus=" + mStatus +
				", submitTime='" + submitTime + '\'' +
				", imagePath='" + imagePath + '\'' +
				", isCollection=" + isCollection +
				'}';
	}
}
