/*
 * Holds the full detail of one group-buy order: nine String properties, the public orderid among
 * them, and a paid flag, each with a getter and setter that just store or return the value.
 */
package com.quaviza.vo;

/**
 * 团购订单: the "order" of GetGroupBuyOrderByID.
 */
public class GroupBuyOrderVo {
	/**
	 * Being public, orderid can also be set directly, without setOrderid.
	 */
	public String orderid;// 订单号
	private String title;// 团购主题
	private String playdate;// 消费日期
	private String username;// 联系人
	private String telphone;// 联系电话
	private String nowprice;// 单价
	private String groupnumber;// 数量
	/**
	 * sumprice and payprice are stored as given, not derived from nowprice and groupnumber, so
	 * nothing keeps them equal to nowprice times groupnumber.
	 */
	private String sumprice;// 总价
	private String payprice;// 应付金额
	/**
	 * Reads false until set.
	 */
	private boolean ispay;// 是否已支付

	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPlaydate() {
		return playdate;
	}
	public void setPlaydate(String playdate) {
		this.playdate = playdate;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getTelphone() {
		return telphone;
	}
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	public String getNowprice() {
		return nowprice;
	}
	public void setNowprice(String nowprice) {
		this.nowprice = nowprice;
	}
	public String getGroupnumber() {
		return groupnumber;
	}
	public void setGroupnumber(String groupnumber) {
		this.groupnumber = groupnumber;
	}
	public String getSumprice() {
		return sumprice;
	}
	public void setSumprice(String sumprice) {
		this.sumprice = sumprice;
	}
	public String getPayprice() {
		return payprice;
	}
	public void setPayprice(String payprice) {
		this.payprice = payprice;
	}
	public boolean isIspay() {
		return ispay;
	}
	public void setIspay(boolean ispay) {
		this.ispay = ispay;
	}
}
