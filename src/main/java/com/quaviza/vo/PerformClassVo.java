package com.quaviza.vo;

/**
 * 演出分类: one row of GetPerformClass "rows".
 */
public class PerformClassVo {
	private String cname;// 分类名称
	private int number;// 该分类的演出数

	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
}
