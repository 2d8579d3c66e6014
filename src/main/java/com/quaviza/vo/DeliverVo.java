/*
 * Describes one delivery option, its id, title and price, all stored as Strings in public fields
 * that the getters and setters also expose.
 */
package com.quaviza.vo;

import java.io.Serializable;

//快递的相关的价格
public class DeliverVo implements Serializable{

	private static final long serialVersionUID = -3409234518401133776L;
	public String dlid;// 快递ID
	public String dltitle;// 快递名称
	public String dlprice;// 快递价格
	public String getDlid() {
		return dlid;
	}
	public void setDlid(String dlid) {
		this.dlid = dlid;
	}
	public String getDltitle() {
		return dltitle;
	}
	public void setDltitle(String dltitle) {
		this.dltitle = dltitle;
	}
	public String getDlprice() {
		return dlprice;
	}
	public void setDlprice(String dlprice) {
		this.dlprice = dlprice;
	}
}
