package com.quaviza.vo;

/**
 * 提交咨询的结果: one row of SetComments "rows".
 */
public class CommentsReturn {
	private String result;// 结果描述

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
}
