/*
 * Holds one discounted ticket offer as four String properties with plain accessors; Serializable,
 * so an offer can be written whole.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 特价机票: one ticket of a GetSaleTicketList group ("salels").
 */
public class AirTicketSaleListVo implements Serializable {
	/**
	 * Fixed, so serialized offers stay readable when fields are added or removed.
	 */
	private static final long serialVersionUID = 6743805637045251497L;
	private String title;// 航线
	private String price;// 价格
	private String sale;// 折扣
	private String tel;// 订票电话

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSale() {
		return sale;
	}
	public void setSale(String sale) {
		this.sale = sale;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
