/*
 * Carries one service center's full profile as a flat bean: identity and lock flag, contact and
 * address, business and bank details, image paths, counters, feature switches and an extra block
 * of text fields. Each field has a plain getter and setter, and nothing here validates, converts
 * or links one field to another. Code values come in mixed types, some flags Integer and others
 * String, so each must be compared in its own type. toString is the only method that does more
 * than store or return a field.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

/**
 * 服务中心信息实体
 */
public class OrganVo implements Serializable{
	
	/**
	 * Text, unlike the Integer counters below: Integer.parseInt("12") yields 12, while null or
	 * non-digit text throws NumberFormatException.
	 */
	private String appraiseNums;//店长评价次数

    public String getAppraiseNums() {
        return appraiseNums;
    }

    public void setAppraiseNums(String appraiseNums) {
        this.appraiseNums = appraiseNums;
    }

    /**
     * jingpaiSize, modelSize and shootSize are left out of toString, so logs show none of these
     * counts.
     */
    private Integer jingpaiSize;// 获取所有精拍作品数量;

    public Integer getJingpaiSize() {
        return jingpaiSize;
    }

    public void setJingpaiSize(Integer jingpaiSize) {
        this.jingpaiSize = jingpaiSize;
    }

    public Integer getModelSize() {
        return modelSize;
    }

    public void setModelSize(Integer modelSize) {
        this.modelSize = modelSize;
    }

    public Integer getShootSize() {
        return shootSize;
    }

    public void setShootSize(Integer shootSize) {
        this.shootSize = shootSize;
    }

    private Integer modelSize;
    private Integer shootSize;
    /**
     * String code, so test with "2".equals(organCoupon); activityButton uses the same 1/2 scheme
     * but holds it as an Integer.
     */
    private String organCoupon;//机构优惠券 1没优惠券，2有
	/**
	 * No initializer, so it is null, not 1, until setActivityButton runs; unboxing it to int
	 * before then throws NullPointerException.
	 */
	private Integer activityButton;//活动按钮 1没活动，2有，默认1
    /**
     * Here 1 means on, the reverse of activityButton and organCoupon where 1 means none; check
     * each flag's own comment before comparing.
     */
    private Integer dealMember;//分销商开关 1开启，2关闭
	private Integer dealPlatform;//平台需求开关 1开启，2关闭
    /**
     * Boxed amount that starts null; any arithmetic must handle null before unboxing.
     */
    private Integer fullAmount;//满减券额度

    public String getOrganCoupon() {
        return organCoupon;
    }

    public void setOrganCoupon(String organCoupon) {
        this.organCoupon = organCoupon;
    }

    public Integer getActivityButton() {
        return activityButton;
    }

    public void setActivityButton(Integer activityButton) {
        this.activityButton = activityButton;
    }

    public Integer getDealMember() {
        return dealMember;
    }

    public void setDealMember(Integer dealMember) {
        this.dealMember = dealMember;
    }

    public Integer getDealPlatform() {
        return dealPlatform;
    }

    public void setDealPlatform(Integer dealPlatform) {
        this.dealPlatform = dealPlatform;
    }

    public Integer getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(Integer fullAmount) {
        this.fullAmount = fullAmount;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Held as text rather than boolean; this class defines no values for it.
     */
    private String isCollection;
    /**
     * Same String type as OrganConfigVo.organId, so the two match with equals and need no
     * conversion.
     */
    private String organId;//主键

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    /**
     * Integer with no codes given in this class; it is null until set.
     */
    private Integer	islock;

    public Integer getIslock() {
        return islock;
    }

    public void setIslock(Integer islock) {
        this.islock = islock;
    }

    private String imagePath;// 头像

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    private String nickName;// 昵称

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * phone, province, city, area and address are declared here, while getPhone and setPhone sit
     * further down beside the qq accessors.
     */
    private String phone;// 手机号

    private String province;// 省

    private String city;// 市

    private String area;// 区

    private String address;// 详细地址

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the coordinate text as stored; nothing here splits it into parts or checks its
     * format.
     */
    public String getOrganJwd() {
        return organJwd;
    }

    public void setOrganJwd(String organJwd) {
        this.organJwd = organJwd;
    }

    /** 地图中心坐标 */
    private String organJwd;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** 邮箱 */
    private String email;
    /** 机构内容描述 */
    private String jgContent;

    public String getJgContent() {
        return jgContent;
    }

    public void setJgContent(String jgContent) {
        this.jgContent = jgContent;
    }

    /** 创立时间,可多个以逗号分隔（yyyyMM） */
    private String organDate;

    /**
     * Returns the raw list: "201801,201905".split(",") gives two yyyyMM entries, and no step here
     * checks that each is six digits.
     */
    public String getOrganDate() {
        return organDate;
    }

    public void setOrganDate(String organDate) {
        this.organDate = organDate;
    }

    /** 机构性质（1个体，2合伙，3公司） */
    private String organType;

    /**
     * Returns the code as text, so compare with "3".equals(getOrganType()) rather than with a
     * number.
     */
    public String getOrganType() {
        return organType;
    }

    public void setOrganType(String organType) {
        this.organType = organType;
    }

    /** 老板姓名 */
    private String bossName;

    public String getBossName() {
        return bossName;
    }

    public void setBossName(String bossName) {
        this.bossName = bossName;
    }

    /** 开户银行 */
    private String payBank;

    public String getPayBank() {
        return payBank;
    }

    public void setPayBank(String payBank) {
        this.payBank = payBank;
    }

    /** 银行帐号 */
    private String payNo;

    /**
     * Text keeps leading zeros and long digit runs that a numeric type would drop.
     */
    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    /** 服务中心等级(1满星,2半星) */
    private String grade;

    /**
     * Codes are text, so "2".equals(getGrade()) is the half-star test; comparing with the int 2
     * never matches.
     */
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /** 服务中心口号 */
    private String serverSlogo;

    public String getServerSlogo() {
        return serverSlogo;
    }

    public void setServerSlogo(String serverSlogo) {
        this.serverSlogo = serverSlogo;
    }

    /** 营业执照图片地址 */
    private String yyzzPt;

    /**
     * Returns the stored path only; no image is loaded or checked here.
     */
    public String getYyzzPt() {
        return yyzzPt;
    }

    public void setYyzzPt(String yyzzPt) {
        this.yyzzPt = yyzzPt;
    }

    /** 服务项目A图片 */
    private String serverProjectA;

    /**
     * A, B and C are three separate path fields with no list behind them, so a fourth image would
     * need a new field, accessors and a toString entry.
     */
    public String getServerProjectA() {
        return serverProjectA;
    }

    public void setServerProjectA(String serverProjectA) {
        this.serverProjectA = serverProjectA;
    }

    /** 服务项目B图片 */
    private String serverProjectB;

    public String getServerProjectB() {
        return serverProjectB;
    }

    public void setServerProjectB(String serverProjectB) {
        this.serverProjectB = serverProjectB;
    }

    /** 服务项目C图片 */
    private String serverProjectC;

    public String getServerProjectC() {
        return serverProjectC;
    }

    public void setServerProjectC(String serverProjectC) {
        this.serverProjectC = serverProjectC;
    }

    /** 服务店简介 */
    private String fwsContent;

    public String getFwsContent() {
        return fwsContent;
    }

    public void setFwsContent(String fwsContent) {
        this.fwsContent = fwsContent;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    /** qq */
    private String qq;

    /**
     * Boxed and null until set; no status codes are defined in this class.
     */
    public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    /** 审核状态 */
    private Integer auditStatus;

    public Integer getPrizeNums() {
        return prizeNums;
    }

    public void setPrizeNums(Integer prizeNums) {
        this.prizeNums = prizeNums;
    }

    /**
     * Integer counter separate from isCollection; changing one does not update the other.
     */
    public Integer getCollectionNums() {
        return collectionNums;
    }

    public void setCollectionNums(Integer collectionNums) {
        this.collectionNums = collectionNums;
    }

    public Integer getOrderNums() {
        return orderNums;
    }

    public void setOrderNums(Integer orderNums) {
        this.orderNums = orderNums;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * Null until set, and points == 0 on a null value throws NullPointerException because the
     * comparison unboxes it.
     */
    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    /**
     * Counts are Integer but orderAmount is text, so a total such as "128.50" needs new
     * BigDecimal(orderAmount) before any sum, and that constructor throws NumberFormatException on
     * non-numeric text.
     */
    private Integer prizeNums;//获奖次数
    private Integer collectionNums;//收藏次数
    private Integer orderNums;//成交次数
    private String orderAmount;//成交金额
    private Integer points;//可兑换的积分数量

    /**
     * Returns a message carried along with the profile; within this class only setErrorMsg changes
     * it.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getChangePointsTime() {
        return changePointsTime;
    }

    public void setChangePointsTime(String changePointsTime) {
        this.changePointsTime = changePointsTime;
    }

    /** * extends start***/
    private String errorMsg;
    /**
     * Time kept as text, so ordering by it compares characters, which matches time order only if
     * every value uses the same zero-padded layout.
     */
    private String changePointsTime;
    /**
     * sysNum through inviteCode are all String, counts included, so none of them is checked as a
     * number here.
     */
    private String sysNum;
    private String syzlNum;// 综合-摄影种类
    private String xtsNum;// 婚纱-摄影种类
    private String mszdNum;// 火车-摄影种类
    private String hzsNum;// 火车-婚纱种类
    private String ypNum;// 证件-摄影种类
    private String ypHeight;// 证件-照片尺寸
    private String ypArea;// 证件-合成地
    /**
     * Kept apart from phone; setting one leaves the other unchanged, and toString prints both.
     */
    private String fwsphone;// 服务店电话
    private String inviteCode;// 邀请码

    public String getSysNum() {
        return sysNum;
    }

    public void setSysNum(String sysNum) {
        this.sysNum = sysNum;
    }

    public String getSyzlNum() {
        return syzlNum;
    }

    public void setSyzlNum(String syzlNum) {
        this.syzlNum = syzlNum;
    }

    public String getXtsNum() {
        return xtsNum;
    }

    public void setXtsNum(String xtsNum) {
        this.xtsNum = xtsNum;
    }

    public String getMszdNum() {
        return mszdNum;
    }

    public void setMszdNum(String mszdNum) {
        this.mszdNum = mszdNum;
    }

    public String getHzsNum() {
        return hzsNum;
    }

    public void setHzsNum(String hzsNum) {
        this.hzsNum = hzsNum;
    }

    public String getYpNum() {
        return ypNum;
    }

    public void setYpNum(String ypNum) {
        this.ypNum = ypNum;
    }

    public String getYpHeight() {
        return ypHeight;
    }

    public void setYpHeight(String ypHeight) {
        this.ypHeight = ypHeight;
    }

    public String getYpArea() {
        return ypArea;
    }

    public void setYpArea(String ypArea) {
        this.ypArea = ypArea;
    }

    public String getFwsphone() {
        return fwsphone;
    }

    public void setFwsphone(String fwsphone) {
        this.fwsphone = fwsphone;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /** * extends end ***/
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null organId prints as organId='null'
        // while a null Integer prints bare, as islock=null. The field order differs from the
        // declarations, opening with activityButton and closing with organCoupon, and
        // appraiseNums, jingpaiSize, modelSize and shootSize are not printed.
        return "OrganVo{" +
                "activityButton=" + activityButton +
                ", organId='" + organId + '\'' +
                ", islock=" + islock +
                ", imagePath='" + imagePath + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phone='" + phone + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", address='" + address + '\'' +
                ", organJwd='" + organJwd + '\'' +
                ", email='" + email + '\'' +
                ", jgContent='" + jgContent + '\'' +
                ", organDate='" + organDate + '\'' +
                ", organType='" + organType + '\'' +
                ", bossName='" + bossName + '\'' +
                ", payBank='" + payBank + '\'' +
                ", payNo='" + payNo + '\'' +
                ", grade='" + grade + '\'' +
                ", serverSlogo='" + serverSlogo + '\'' +
                ", yyzzPt='" + yyzzPt + '\'' +
                ", serverProjectA='" + serverProjectA + '\'' +
                ", serverProjectB='" + serverProjectB + '\'' +
                ", serverProjectC='" + serverProjectC + '\'' +
                ", fwsContent='" + fwsContent + '\'' +
                ", fwsphone='" + fwsphone + '\'' +
                ", qq='" + qq + '\'' +
                ", auditStatus=" + auditStatus +
                ", prizeNums=" + prizeNums +
                ", collectionNums=" + collectionNums +
                ", orderNums=" + orderNums +
                ", orderAmount='" + orderAmount + '\'' +
                ", points=" + points +
                ", errorMsg='" + errorMsg + '\'' +
                ", changePointsTime='" + changePointsTime + '\'' +
                ", sysNum='" + sysNum + '\'' +
                ", syzlNum='" + syzlNum + '\'' +
                ", xtsNum='" + xtsNum + '\'' +
                ", mszdNum='" + mszdNum + '\'' +
                ", hzsNum='" + hzsNum + '\'' +
                ", ypNum='" + ypNum + '\'' +
                ", ypHeight='" + ypHeight + '\'' +
                ", ypArea='" + ypArea + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", fullAmount=" + fullAmount +
                ", dealMember=" + dealMember +
                ", dealPlatform=" + dealPlatform +
                ", organCoupon='" + organCoupon + '\'' +
                '}';
    }
}
