/*
 * Wraps a single MemberVo for Java serialization, which succeeds only if memberVo is null or
 * itself Serializable.
 */
package com.zenmelia.pingpingcamera.obj;

import java.io.Serializable;

public class PersonalDataDetail implements Serializable {
	private MemberVo memberVo;

	public MemberVo getMemberVo() {
		return memberVo;
	}

	public void setMemberVo(MemberVo memberVo) {
		this.memberVo = memberVo;
	}
}
