/*
 * Holds one movie voucher order: the buyer, the voucher title, unit price, quantity and total, the
 * receiver's name and phone, the order number, status, time and paid flag. Price, number and
 * sumprice are all text, and nothing here computes sumprice or compares it with price times
 * number, so whoever fills the object must keep them consistent.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 电影兑换券订单: built while booking and a row of GetMovieOrderList "movieorder".
 */
public class OrderMovieTicketSubmitVo implements Serializable {
	/**
	 * This is the serialization version tag. Changing it stops older serialized orders from
	 * loading.
	 */
	private static final long serialVersionUID = -7483928484470179113L;
	private String userid;// 用户ID
	private String title;// 兑换券名称
	private String price;// 单价
	private String number;// 数量
	/**
	 * Public as well as behind accessors, so a direct write and setSumprice change the same field,
	 * and getSumprice sees either one.
	 */
	public String sumprice;// 总价
	private String receiver;// 收票人
	private String receiverphone;// 收票人手机号
	/**
	 * Also public, so orderid can be read or written directly or through its accessors, with the
	 * same effect.
	 */
	public String orderid;// 订单号
	private String orderstatus;// 订单状态
	private String orderdata;// 下单时间
	private boolean ispay;// 是否已支付

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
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
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getSumprice() {
		return sumprice;
	}
	public void setSumprice(String sumprice) {
		this.sumprice = sumprice;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getReceiverphone() {
		return receiverphone;
	}
	public void setReceiverphone(String receiverphone) {
		this.receiverphone = receiverphone;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public String getOrderdata() {
		return orderdata;
	}
	public void setOrderdata(String orderdata) {
		this.orderdata = orderdata;
	}
	/**
	 * Primitive, so it reads false until setIspay runs.
	 */
	public boolean isIspay() {
		return ispay;
	}
	public void setIspay(boolean ispay) {
		this.ispay = ispay;
	}
}
