/*
 * Groups an organ, its case list, a JingpaiVo record and appraisal log entries into one
 * serializable object. The lists are stored and returned as the same instances, not copied.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class JingPaiDetail implements Serializable{
	private OrganVo organ;
	private ArrayList<CaseListVo> caselist;
	private JingpaiVo jingpaiVo;
	private ArrayList<AppraiseLogObj> AppraiseLog;
	
	public ArrayList<AppraiseLogObj> getAppraiseLog() {
		return AppraiseLog;
	}
	/**
	 * The field name starts with a capital A, so the setter assigns it without "this." because the
	 * parameter name differs only in case.
	 */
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
	public JingpaiVo getJingpaiVo() {
		return jingpaiVo;
	}
	public void setJingpaiVo(JingpaiVo jingpaiVo) {
		this.jingpaiVo = jingpaiVo;
	}
}
