/*
 * Gathers a service center's profile, an appraisal count and three CaseListVo lists into one
 * Serializable object. getGoodmodelVo and setGoodmodelVo read and write the same organVo field as
 * getOrganVo and setOrganVo, so either pair sees what the other stored.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务中心详情(包括精拍作品和推荐位)
 */
public class OrganDetail implements Serializable {

    private OrganVo organVo;
    /**
     * Integer count kept apart from OrganVo.appraiseNums, which is a String; nothing here keeps
     * the two in step.
     */
    private Integer appraiseNum;
    /**
     * The getters return these list references themselves, so a caller that adds to a returned
     * list changes this object's contents.
     */
    private ArrayList<CaseListVo> organ_cdpz;
    private ArrayList<CaseListVo> organ_hzpp;
    private ArrayList<CaseListVo> organ_ryzz;

    public ArrayList<CaseListVo> getOrgan_cdpz() {
        return organ_cdpz;
    }

    public void setOrgan_cdpz(ArrayList<CaseListVo> organ_cdpz) {
        this.organ_cdpz = organ_cdpz;
    }

    public ArrayList<CaseListVo> getOrgan_hzpp() {
        return organ_hzpp;
    }

    public void setOrgan_hzpp(ArrayList<CaseListVo> organ_hzpp) {
        this.organ_hzpp = organ_hzpp;
    }

    public ArrayList<CaseListVo> getOrgan_ryzz() {
        return organ_ryzz;
    }

    public void setOrgan_ryzz(ArrayList<CaseListVo> organ_ryzz) {
        this.organ_ryzz = organ_ryzz;
    }

    public OrganVo getOrganVo() {
        return organVo;
    }

    public void setOrganVo(OrganVo organVo) {
        this.organVo = organVo;
    }


    public OrganVo getGoodmodelVo() {
        return organVo;
    }

    public void setGoodmodelVo(OrganVo organVo) {
        this.organVo = organVo;
    }

    public Integer getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(Integer appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    @Override
    public String toString() {
        // A missing organVo prints as null. The three lists and appraiseNum are left out.
        return "OrganDetail{" +
                "goodmodelVo=" + organVo +
                '}';
    }
}
