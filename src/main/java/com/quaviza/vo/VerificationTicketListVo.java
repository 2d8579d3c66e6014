/*
 * Serializable pair of strings, a performance name and a code, each with a getter and setter.
 */
package com.quaviza.vo;

import java.io.Serializable;

public class VerificationTicketListVo implements Serializable {
	/**
	 * 验证码
	 */
	private static final long serialVersionUID = -2448981938454126118L;
	public String performName;
	public String code;
	public String getPerformName() {
		return performName;
	}

	public void setPerformName(String performName) {
		this.performName = performName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
}
