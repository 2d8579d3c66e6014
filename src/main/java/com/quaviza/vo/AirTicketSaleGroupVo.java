/*
 * Groups past air-ticket orders under one heading, with name holding the date label and salels the
 * orders listed beneath it.
 */
package com.quaviza.vo;

import java.io.Serializable;
import java.util.List;

//飞机票订单历史分组
public class AirTicketSaleGroupVo implements Serializable{
	private static final long serialVersionUID = 6768364956767071295L;
	public String name;// 日期
	/**
	 * Null until setSalels is called, and the getter hands back this same list object.
	 */
	public List<AirTicketSaleListVo> salels;// 该日期下的订单

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<AirTicketSaleListVo> getSalels() {
		return salels;
	}

	public void setSalels(List<AirTicketSaleListVo> salels) {
		this.salels = salels;
	}
}
