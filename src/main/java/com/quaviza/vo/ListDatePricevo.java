/*
 * Holds one price option for a show date as Strings plus a nullable discount and an int package
 * count, each with plain accessors.
 */
package com.quaviza.vo;

/**
 * 演出场次价格: one row of PerfromDatePrice "price".
 */
public class ListDatePricevo {
	private String id;// 价格ID
	public String date;// 场次日期
	private String price;// 票价
	private String pricetitle;// 票价描述
	/**
	 * Boxed, so it is null when never set; unboxing that null into a double throws
	 * NullPointerException.
	 */
	private Double decprice;// 立减金额
	/**
	 * Reads 0 when unset, which is not above 1.
	 */
	private int ipackage;// 套票张数, above 1 is a package

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPricetitle() {
		return pricetitle;
	}
	public void setPricetitle(String pricetitle) {
		this.pricetitle = pricetitle;
	}
	public Double getDecprice() {
		return decprice;
	}
	public void setDecprice(Double decprice) {
		this.decprice = decprice;
	}
	public int getIpackage() {
		return ipackage;
	}
	public void setIpackage(int ipackage) {
		this.ipackage = ipackage;
	}
}
