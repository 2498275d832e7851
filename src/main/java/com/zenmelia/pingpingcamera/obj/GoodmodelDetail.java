/*
 * Groups one GoodsModelVo with an OrganVo, a CaseListVo list and an AppraiseLogObj list behind
 * getters and setters. It has the same shape as GoodShootDetail, with a model record in place of a
 * shooting one. Java serialization succeeds only when every non-null nested value is Serializable
 * too.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodmodelDetail implements Serializable {
	private GoodsModelVo goodmodelVo;
	private OrganVo organ;
	private ArrayList<CaseListVo> caselist;
	private ArrayList<AppraiseLogObj> AppraiseLog;

	public OrganVo getOrgan() {
		return organ;
	}

	public void setOrgan(OrganVo organ) {
		this.organ = organ;
	}

	public ArrayList<CaseListVo> getCaselist() {
		return caselist;
	}

	public void setCaselist(ArrayList<CaseListVo> caselist) {
		this.caselist = caselist;
	}

	public GoodsModelVo getGoodmodelVo() {
		return goodmodelVo;
	}

	public void setGoodmodelVo(GoodsModelVo goodmodelVo) {
		this.goodmodelVo = goodmodelVo;
	}

	public ArrayList<AppraiseLogObj> getAppraiseLog() {
		return AppraiseLog;
	}

	public void setAppraiseLog(ArrayList<AppraiseLogObj> appraiseLog) {
		AppraiseLog = appraiseLog;
	}

	/**
	 * Only goodmodelVo is printed; a missing one prints as null.
	 */
	@Override
	public String toString() {
		return "GoodmodelDetail{" +
				"goodmodelVo=" + goodmodelVo +
				'}';
	}
}
