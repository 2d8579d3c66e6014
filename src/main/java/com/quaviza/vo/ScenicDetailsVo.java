/*
 * Serializable record for one ticket option of a scenic spot: id, title, prices, payment and
 * ticket-pickup codes, a minimum count and two 0/1 flags. Prices come partly as strings and partly
 * as boxed Double values, so callers must handle the two forms differently.
 */
package com.quaviza.vo;

import java.io.Serializable;

public class ScenicDetailsVo implements Serializable {
	/**
	 * 景点详情
	 */
	private static final long serialVersionUID = -6425377736855677197L;
	public String did;
	public String dtitle;
	/**
	 * The original and current prices stay as strings; any arithmetic needs parsing first, and
	 * that fails on non-numeric text.
	 */
	public String dsrcprice;
	public String dprice;
	/**
	 * Boxed Double, so null when never set; unboxing a null value into a double throws
	 * NullPointerException.
	 */
	public Double decprice;
	public Double recash;
	/**
	 * 0：线上支付 1：线下支付
	 */
	public String payment;
	/**
	 * 0：前台取票 1:邮箱取票 2:纸质取票 3:身份证验证取票
	 */
	public String getticket;
	/**
	 * Held as text, not a number, so parse it before comparing it with a requested quantity.
	 */
	public String minnumber;
	/**
	 * 是否需要提供联系人 0:不需要 1:需要
	 */
	public int iseticket;
	/**
	 * 是否需要提供手机号码 0:不需要 1:需要
	 */
	public int iscode;
	public String getDid() {
		return did;
	}
	public void setDid(String did) {
		this.did = did;
	}
	public String getDtitle() {
		return dtitle;
	}
	public Double getDecprice() {
		return decprice;
	}
	public void setDecprice(Double decprice) {
		this.decprice = decprice;
	}
	public void setDtitle(String dtitle) {
		this.dtitle = dtitle;
	}
	public String getDsrcprice() {
		return dsrcprice;
	}
	public void setDsrcprice(String dsrcprice) {
		this.dsrcprice = dsrcprice;
	}
	public Double getRecash() {
		return recash;
	}
	public void setRecash(Double recash) {
		this.recash = recash;
	}
	public String getDprice() {
		return dprice;
	}
	public void setDprice(String dprice) {
		this.dprice = dprice;
	}
	public String getPayment() {
		return payment;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	public String getGetticket() {
		return getticket;
	}
	public void setGetticket(String getticket) {
		this.getticket = getticket;
	}
	public String getMinnumber() {
		return minnumber;
	}
	public void setMinnumber(String minnumber) {
		this.minnumber = minnumber;
	}
	public int getIscode() {
		return iscode;
	}
	public void setIscode(int iscode) {
		this.iscode = iscode;
	}
	public int getIseticket() {
		return iseticket;
	}
	public void setIseticket(int iseticket) {
		this.iseticket = iseticket;
	}
	
}
