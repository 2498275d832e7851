/*
 * Holds one model's profile as a plain serializable bean: identity and owning organ, body
 * measurements, pricing with star codes, status and ranking, shoot scheduling, image paths, and
 * per-channel contact switches with their contact values. Nearly every value is a String,
 * including prices, measurements, ranks and code fields, so callers compare against string codes
 * such as "1" and must parse before doing arithmetic. The class has no logic beyond getters,
 * setters and toString. It does not validate codes or keep related fields consistent, so whatever
 * fills it decides which combinations appear.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 模特信息
 */
public class GoodsModelVo implements Serializable {
	private String gmId;//模特id
	private String organId;//'机构id',
	private String gmName;//'模特名称',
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
	/**
	 * Each price and its star code are separate strings, forming three pairs: nPrice/nStart,
	 * wPrice/wStart and hPrice/hStart. Nothing here ties a price to its star value or checks that
	 * both are set.
	 */
	private String nPrice;// -- 正常价格',
	private String nStart ;//'正常价格星级1:传模特,2:传构图,3:传精修,4:传模特+精修,5:传模特+精修+构图',
	private String wPrice ;//'周末价格',
	private String wStart;// '周末价格星级1:传模特,2:传构图,3:传精修,4:传模特+精修,5:传模特+精修+构图',
	private String mStatus;// '模特状态0:未激活,1:已激活,-1:禁用',
	private String gsOrder;//'模特排序',
	private String gsPopularity;//'模特人气',
	private String submitTime;// '创建时间'
	private String country;//'判断是中国模特还是外国模特',
	private String hStart;
	private String hPrice;
	private String imagePath;
	/**
	 * goodsType is an Integer, unlike the String codes around it. An unset value is therefore null
	 * rather than text, and unboxing it without a null check throws.
	 */
	private Integer goodsType;
	private String shootDate;
	private String shootTime;
	private String isCollection;//是否已收藏
	private String pingpaiimagePath;
	/**
	 * The three switches are String flags here, while GoodsShootVo holds the same switches as
	 * Integer, so code that reads both classes must compare them differently.
	 */
	private String weixinSwitch;//是否开启微信拍摄 1是0否
	private String qqSwitch; //是否开启QQ拍摄 1是0否
	private String phoneSwitch; //是否开启电话拍摄 1是0否
	/**
	 * qq, weixin and phone have getters but no setters in this class, so code outside it cannot
	 * assign them through an accessor.
	 */
	private String qq; // the model's own contacts, shown by the switches above
	private String weixin;
	private String phone;
	private String identity;
	/**
	 * virityStatus and activityButton are Integer, so both start as null and need a null check
	 * before unboxing.
	 */
	private Integer virityStatus;
	private String virityImageUrl;
	private String organCoupon;
	private Integer activityButton;

	public Integer getActivityButton() {
		return activityButton;
	}

	public void setActivityButton(Integer activityButton) {
		this.activityButton = activityButton;
	}

	public String getOrganCoupon() {
		return organCoupon;
	}

	public void setOrganCoupon(String organCoupon) {
		this.organCoupon = organCoupon;
	}

	public String getVirityImageUrl() {
		return virityImageUrl;
	}

	public void setVirityImageUrl(String virityImageUrl) {
		this.virityImageUrl = virityImageUrl;
	}

	public Integer getVirityStatus() {
		return virityStatus;
	}

	public void setVirityStatus(Integer virityStatus) {
		this.virityStatus = virityStatus;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getPhoneSwitch() {
		return phoneSwitch;
	}

	public void setPhoneSwitch(String phoneSwitch) {
		this.phoneSwitch = phoneSwitch;
	}

	public String getQqSwitch() {
		return qqSwitch;
	}

	public void setQqSwitch(String qqSwitch) {
		this.qqSwitch = qqSwitch;
	}

	public String getWeixinSwitch() {
		return weixinSwitch;
	}

	public void setWeixinSwitch(String weixinSwitch) {
		this.weixinSwitch = weixinSwitch;
	}

	public String getPingpaiimagePath() {
		return pingpaiimagePath;
	}

	public void setPingpaiimagePath(String pingpaiimagePath) {
		this.pingpaiimagePath = pingpaiimagePath;
	}

	/**
	 * Accessors for fields with a one-letter prefix keep that letter lowercase (gethPrice,
	 * getnPrice, getmStatus). Renaming them to getHPrice and the like can change the property name
	 * that reflection-based bean tools derive, because a name with two leading capitals is kept as
	 * it is.
	 */
	public String gethPrice() {
		return hPrice;
	}

	public void sethPrice(String hPrice) {
		this.hPrice = hPrice;
	}

	public String gethStart() {
		return hStart;
	}

	public void sethStart(String hStart) {
		this.hStart = hStart;
	}
	/**
	 * goodsId is declared among the methods rather than with the other fields. It is a String here
	 * but an Integer in GoodsModelVo1, so copying between the two classes needs a conversion.
	 */
	private String goodsId;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public Integer getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(Integer goodsType) {
		this.goodsType = goodsType;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public String getShootDate() {
		return shootDate;
	}

	public void setShootDate(String shootDate) {
		this.shootDate = shootDate;
	}

	public String getShootTime() {
		return shootTime;
	}

	public void setShootTime(String shootTime) {
		this.shootTime = shootTime;
	}

	/**
	 * Prints the profile, pricing, status, scheduling and image fields, wrapping each String in
	 * single quotes. Every field declared after isCollection is left out, as are hStart, hPrice
	 * and goodsId, so a log line from this method does not show them. Null fields print as the
	 * word null.
	 */
	@Override
	public String toString() {
		// country comes first in the output, ahead of gmId, rather than in declaration order.
		return "GoodsModelVo{" +
				"country='" + country + '\'' +
				", gmId='" + gmId + '\'' +
				", gmName='" + gmName + '\'' +
				", organId='" + organId + '\'' +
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
				", nPrice='" + nPrice + '\'' +
				", nStart='" + nStart + '\'' +
				", wPrice='" + wPrice + '\'' +
				", wStart='" + wStart + '\'' +
				", mStatus='" + mStatus + '\'' +
				", gsOrder='" + gsOrder + '\'' +
				", gsPopularity='" + gsPopularity + '\'' +
				", submitTime='" + submitTime + '\'' +
				", imagePath='" + imagePath + '\'' +
				", goodsType=" + goodsType +
				", shootDate='" + shootDate + '\'' +
				", shootTime='" + shootTime + '\'' +
				", isCollection='" + isCollection + '\'' +
				'}';
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getGmGender() {
		return gmGender;
	}

	public void setGmGender(String gmGender) {
		this.gmGender = gmGender;
	}

	public String getGmComplete() {
		return gmComplete;
	}

	public void setGmComplete(String gmComplete) {
		this.gmComplete = gmComplete;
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

	public String getGmKm() {
		return gmKm;
	}

	public void setGmKm(String gmKm) {
		this.gmKm = gmKm;
	}

	public String getGmSg() {
		return gmSg;
	}

	public void setGmSg(String gmSg) {
		this.gmSg = gmSg;
	}

	public String getGmStyle() {
		return gmStyle;
	}

	public void setGmStyle(String gmStyle) {
		this.gmStyle = gmStyle;
	}

	public String getGmTw() {
		return gmTw;
	}

	public void setGmTw(String gmTw) {
		this.gmTw = gmTw;
	}

	public String getGmType() {
		return gmType;
	}

	public void setGmType(String gmType) {
		this.gmType = gmType;
	}

	public String getGmTz() {
		return gmTz;
	}

	public void setGmTz(String gmTz) {
		this.gmTz = gmTz;
	}

	public String getGmXm() {
		return gmXm;
	}

	public void setGmXm(String gmXm) {
		this.gmXm = gmXm;
	}

	public String getGmXw() {
		return gmXw;
	}

	public void setGmXw(String gmXw) {
		this.gmXw = gmXw;
	}

	public String getGmYm() {
		return gmYm;
	}

	public void setGmYm(String gmYm) {
		this.gmYm = gmYm;
	}

	public String getGmYw() {
		return gmYw;
	}

	public void setGmYw(String gmYw) {
		this.gmYw = gmYw;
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

	/**
	 * mStatus is a String code, so a comparison must use equals with the string form, for example
	 * "-1" for the disabled state in the field's comment, not a numeric test.
	 */
	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	/**
	 * nPrice is returned as stored text. Turning it into a number, for example "199.00" into
	 * 199.0, is left to the caller, and a null or empty value makes that parse fail.
	 */
	public String getnPrice() {
		return nPrice;
	}

	public void setnPrice(String nPrice) {
		this.nPrice = nPrice;
	}

	public String getnStart() {
		return nStart;
	}

	public void setnStart(String nStart) {
		this.nStart = nStart;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getwPrice() {
		return wPrice;
	}

	public void setwPrice(String wPrice) {
		this.wPrice = wPrice;
	}

	public String getwStart() {
		return wStart;
	}

	public void setwStart(String wStart) {
		this.wStart = wStart;
	}

	public String getQq() {
		return qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getPhone() {
		return phone;
	}

}
