/*
 * Has the same shape as AirTicketSaleGroupVo, a name plus a list of AirTicketSaleListVo, but its
 * fields are private and can be reached only through the getters and setters.
 */
package com.quaviza.vo;

import java.io.Serializable;
import java.util.List;

//飞机票 ExpandableListView 历史的时间标题分组
public class AirTicketSaleLsGroup implements Serializable{
	private static final long serialVersionUID = -455632712154149058L;
	private String name;
	private List<AirTicketSaleListVo> salels;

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
