/*
 * Describes one photography offering of an organ: name and style, normal and holiday prices each
 * paired with a star code, recommendation, ordering, popularity, status, image and collection
 * state. It also holds per-channel contact switches, contact values and verification fields.
 * Prices and the style and recommend codes are Strings, while stars, order, popularity, status and
 * switches are Integer, so each group is handled with a different type. It is a passive bean with
 * no validation or derived values.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 商品拍摄信息
 */
public class GoodsShootVo implements Serializable {
    private String gsId;
    private String gsName;
    private String organId;
    /**
     * The class stores gsStyle as given and does not check it against the codes the field comment
     * lists.
     */
    private String gsStyle;//拍摄风格（1：日系；2：韩系；3：欧美系；明星系；其他系）',-1清空,0-2,
    /**
     * Prices are text while their stars are Integer. nPrice pairs with nStart and hPrice with
     * hStart, and nothing here links a price to its star.
     */
    private String nPrice;//--正常拍摄价格',
    private Integer nStart;//'正常价格星级',
    private String hPrice;// '周末、法定节假日拍摄价格',
    private Integer hStart;// '周末、法定节假日拍摄价格星级',
    private String gsRecommend;//'是否推荐（0：不推荐，1：推荐）',
    private Integer gsOrder;//'商品排序',
    private Integer gsPopularity;// '商品人气',
    private String submitTime;// '创建时间',
    /**
     * sStatus has no comment of its own. toString prints it, but no code in this class gives
     * meaning to its values.
     */
    private Integer sStatus;
    private String imagePath;
    private String isCollection;
    /**
     * Switches are Integer here, so a check needs a null guard first, for example qqSwitch != null
     * && qqSwitch == 1. GoodsModelVo holds the same switches as Strings.
     */
    private Integer qqSwitch; //是否开启QQ拍摄 1是0否
    private Integer weixinSwitch;//是否开启微信拍摄 1是0否
    private Integer phoneSwitch; //是否开启电话拍摄 1是0否
    /**
     * qq, weixin and phone have getters and no setters, and toString leaves them out, so they
     * never appear in its output.
     */
    private String qq; // the photographer's own contacts, shown by the switches above
    private String weixin;
    private String phone;
    private String identity;
    private Integer virityStatus;
    private String virityImageUrl;

    public String getQq() {
        return qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * identity, virityStatus and virityImageUrl are set and returned independently, and no rule
     * here keeps them consistent with one another.
     */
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

    public Integer getPhoneSwitch() {
        return phoneSwitch;
    }

    public void setPhoneSwitch(Integer phoneSwitch) {
        this.phoneSwitch = phoneSwitch;
    }

    public Integer getQqSwitch() {
        return qqSwitch;
    }

    public void setQqSwitch(Integer qqSwitch) {
        this.qqSwitch = qqSwitch;
    }

    public Integer getWeixinSwitch() {
        return weixinSwitch;
    }

    public void setWeixinSwitch(Integer weixinSwitch) {
        this.weixinSwitch = weixinSwitch;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getGsId() {
        return gsId;
    }

    public void setGsId(String gsId) {
        this.gsId = gsId;
    }

    public String getGsName() {
        return gsName;
    }

    public void setGsName(String gsName) {
        this.gsName = gsName;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getGsStyle() {
        return gsStyle;
    }

    public void setGsStyle(String gsStyle) {
        this.gsStyle = gsStyle;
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

    public String getGsRecommend() {
        return gsRecommend;
    }

    public void setGsRecommend(String gsRecommend) {
        this.gsRecommend = gsRecommend;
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

    public Integer getsStatus() {
        return sStatus;
    }

    public void setsStatus(Integer sStatus) {
        this.sStatus = sStatus;
    }

    /**
     * Prints every declared field except qq, weixin and phone, in declaration order. String values
     * are quoted and Integer values are left bare, and null fields print as the word null.
     */
    @Override
    public String toString() {
        return "GoodsShootVo{" +
                "gsId='" + gsId + '\'' +
                ", gsName='" + gsName + '\'' +
                ", organId='" + organId + '\'' +
                ", gsStyle='" + gsStyle + '\'' +
                ", nPrice='" + nPrice + '\'' +
                ", nStart=" + nStart +
                ", hPrice='" + hPrice + '\'' +
                ", hStart=" + hStart +
                ", gsRecommend='" + gsRecommend + '\'' +
                ", gsOrder=" + gsOrder +
                ", gsPopularity=" + gsPopularity +
                ", submitTime='" + submitTime + '\'' +
                ", sStatus=" + sStatus +
                ", imagePath='" + imagePath + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", qqSwitch=" + qqSwitch +
                ", weixinSwitch=" + weixinSwitch +
                ", phoneSwitch=" + phoneSwitch +
                ", identity='" + identity + '\'' +
                ", virityStatus=" + virityStatus +
                ", virityImageUrl='" + virityImageUrl + '\'' +
                '}';
    }
}
