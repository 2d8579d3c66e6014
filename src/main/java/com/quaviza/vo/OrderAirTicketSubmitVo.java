/*
 * Holds an air ticket order's route, start date, user, delivery method, address, order number and
 * paid flag as mutable fields. Nothing is checked here, so each string stays null until its setter
 * runs, and ispay is false until set.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 机票订单提交: carried from the search through the booking screens.
 */
public class OrderAirTicketSubmitVo implements Serializable {
	/**
	 * This is the serialization version tag. Changing it breaks the loading of instances
	 * serialized before.
	 */
	private static final long serialVersionUID = 5612702439721490998L;
	private String startname;// 出发城市
	private String endname;// 到达城市
	private String stardate;// 出发日期
	private String userid;// 用户ID
	private String dlid;// 配送方式ID
	private String addressid;// 收货地址ID
	private String orderid;// 订单号
	private boolean ispay;// 是否已支付

	public String getStartname() {
		return startname;
	}
	public void setStartname(String startname) {
		this.startname = startname;
	}
	public String getEndname() {
		return endname;
	}
	public void setEndname(String endname) {
		this.endname = endname;
	}
	public String getStardate() {
		return stardate;
	}
	public void setStardate(String stardate) {
		this.stardate = stardate;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getDlid() {
		return dlid;
	}
	public void setDlid(String dlid) {
		this.dlid = dlid;
	}
	public String getAddressid() {
		return addressid;
	}
	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	/**
	 * Follows the JavaBean pattern for a boolean property named ispay, so the prefix "is" joins
	 * the field name and gives isIspay.
	 */
	public boolean isIspay() {
		return ispay;
	}
	public void setIspay(boolean ispay) {
		this.ispay = ispay;
	}
}
