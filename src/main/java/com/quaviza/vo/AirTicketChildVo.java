package com.quaviza.vo;

import java.io.Serializable;

/**
 * 机票舱位: one seat class of a domestic flight (GetAirTicketChild "child").
 */
public class AirTicketChildVo implements Serializable {
	private static final long serialVersionUID = 6227345614894155256L;
	private int index;// 所属航班在列表中的位置
	private String price;// 价格
	private String position;// 舱位

	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
}
