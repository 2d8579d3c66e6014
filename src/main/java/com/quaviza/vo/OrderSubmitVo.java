/*
 * Holds a performance order through its life. Before submission it carries the show and session
 * chosen, price id, price and quantity, the discount, the delivery choice and its price, remarks
 * and the receiver. After submission it also carries the order number, paid flag, status, date,
 * amount paid, seat text and ticket code. Money appears both as strings (price, deliverPrice) and
 * as boxed Double (decprice, payprice), so code that sums them must parse the strings and check
 * the Doubles for null first.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 演出订单: built while booking and the "PerfromOrder" of the order calls.
 * Some values are read through the public fields, others through the accessors.
 */
public class OrderSubmitVo implements Serializable {
	/**
	 * This is the serialization version tag. If it changes, orders serialized earlier cannot be
	 * read back.
	 */
	private static final long serialVersionUID = -2499871914373170816L;
	private String userid;// 用户ID
	private String id;// 演出ID
	private String title;// 演出主题
	public String date;// 场次日期
	private String priceid;// 价格ID
	private String price;// 单价
	/**
	 * Boxed Double, so it is null until set. Unboxing a null throws NullPointerException, which
	 * happens in arithmetic or when getDecprice() is assigned to a double.
	 */
	private Double decprice;// 立减金额
	private String number;// 数量
	/**
	 * This field and every field down to ispay are public. Reading one directly or through its
	 * getter gives the same value, since each accessor only returns or assigns the field.
	 */
	public String deliverid;// 配送方式ID
	public String deliverTitle;// 配送方式
	public String deliverPrice;// 配送价格
	public String remarks;// 备注
	public String username;// 收货人
	public String userphone;// 收货人电话
	public String useraddress;// 收货地址
	public String orderid;// 订单号
	/**
	 * Primitive, so it stays false until setIspay or a direct write changes it. Unlike decprice
	 * and payprice, it can never be null.
	 */
	public boolean ispay;// 是否已支付
	private String orderstatus;// 订单状态
	private String orderdate;// 下单时间
	/**
	 * Also a boxed Double that is null until set. It follows the same unboxing rule as decprice.
	 */
	private Double payprice;// 实付金额
	private String seatinfo;// 座位信息, rows separated by commas
	private String qrcode;// 电子票码

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPriceid() {
		return priceid;
	}
	public void setPriceid(String priceid) {
		this.priceid = priceid;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public Double getDecprice() {
		return decprice;
	}
	public void setDecprice(Double decprice) {
		this.decprice = decprice;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getDeliverid() {
		return deliverid;
	}
	public void setDeliverid(String deliverid) {
		this.deliverid = deliverid;
	}
	public String getDeliverTitle() {
		return deliverTitle;
	}
	public void setDeliverTitle(String deliverTitle) {
		this.deliverTitle = deliverTitle;
	}
	public String getDeliverPrice() {
		return deliverPrice;
	}
	public void setDeliverPrice(String deliverPrice) {
		this.deliverPrice = deliverPrice;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserphone() {
		return userphone;
	}
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	public String getUseraddress() {
		return useraddress;
	}
	public void setUseraddress(String useraddress) {
		this.useraddress = useraddress;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public boolean isIspay() {
		return ispay;
	}
	public void setIspay(boolean ispay) {
		this.ispay = ispay;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public String getOrderdate() {
		return orderdate;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public Double getPayprice() {
		return payprice;
	}
	public void setPayprice(Double payprice) {
		this.payprice = payprice;
	}
	public String getSeatinfo() {
		return seatinfo;
	}
	public void setSeatinfo(String seatinfo) {
		this.seatinfo = seatinfo;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
}
