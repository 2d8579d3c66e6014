package com.quaviza.vo;

/**
 * 国际机票查询参数: the "para" of SeachAirTicketInterna.
 */
public class para {
	private String ft;// 行程类型, "1" one way

	public String getFt() {
		return ft;
	}
	public void setFt(String ft) {
		this.ft = ft;
	}
}
