/*
 * Holds one summary row of a group-buy order as six String properties with plain getters and
 * setters.
 */
package com.quaviza.vo;

/**
 * 团购订单列表: one row of GetGroupBuyOrderByUserId "orderls".
 */
public class GroupBuyOrderLsVo {
	private String orderid;// 订单号
	private String title;// 团购主题
	/**
	 * Price and quantity stay text; nothing here multiplies them into a total, so a caller wanting
	 * one must parse both first.
	 */
	private String nowprice;// 单价
	private String groupnumber;// 数量
	/**
	 * Passed through as given; no value is checked here.
	 */
	private String state;// 订单状态
	private String date;// 下单时间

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
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
