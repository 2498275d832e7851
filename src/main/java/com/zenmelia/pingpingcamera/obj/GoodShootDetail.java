/*
 * Groups one GoodsShootVo with an OrganVo, a CaseListVo list and an AppraiseLogObj list, each with
 * a getter and setter, all null until set. Java serialization succeeds only when every non-null
 * nested object is Serializable too.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodShootDetail implements Serializable {

	private ArrayList<AppraiseLogObj> AppraiseLog;
	private OrganVo organ;
	private ArrayList<CaseListVo> caselist;
	private GoodsShootVo goodsShootVo;

	public ArrayList<AppraiseLogObj> getAppraiseLog() {
		return AppraiseLog;
	}

	public void setAppraiseLog(ArrayList<AppraiseLogObj> appraiseLog) {
		AppraiseLog = appraiseLog;
	}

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

	public GoodsShootVo getGoodsShootVo() {
		return goodsShootVo;
	}

	public void setGoodsShootVo(GoodsShootVo goodsShootVo) {
		this.goodsShootVo = goodsShootVo;
	}

}
