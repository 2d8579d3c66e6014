/*
 * Carries one air ticket order as thirteen String properties and two boolean flags, each with a
 * getter and setter that only store or return the value. Nothing converts the date and time
 * strings, so sorting or comparing orders by time is left to callers.
 */
package com.quaviza.vo;

/**
 * 机票订单: a row of GetAirticketOrderList "airls" and the "airmsg" of GetAirTicketOrderById.
 */
public class AirTicketOrderVo {
	private String airid;// 订单号
	private String startname;// 出发城市
	private String endname;// 到达城市
	private String airname;// 航空公司
	private String airnumber;// 航班号
	private String airtype;// 机型
	private String airdate;// 起飞日期
	private String starttime;// 起飞时间
	private String endtime;// 到达时间
	private String orderdate;// 下单时间
	private String airstate;// 订单状态
	private String startairport;// 起飞机场
	/**
	 * endairport and isenablepay are public, so they can be read or written directly as well as
	 * through their accessors.
	 */
	public String endairport;// 到达机场
	/**
	 * Both boolean flags read false until set, so an order that was never filled in counts as
	 * neither payable online nor paid.
	 */
	public boolean isenablepay;// 是否可在线支付
	private boolean ispay;// 是否已支付

	public String getAirid() {
		return airid;
	}
	public void setAirid(String airid) {
		this.airid = airid;
	}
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
	public String getAirname() {
		return airname;
	}
	public void setAirname(String airname) {
		this.airname = airname;
	}
	public String getAirnumber() {
		return airnumber;
	}
	public void setAirnumber(String airnumber) {
		this.airnumber = airnumber;
	}
	public String getAirtype() {
		return airtype;
	}
	public void setAirtype(String airtype) {
		this.airtype = airtype;
	}
	public String getAirdate() {
		return airdate;
	}
	public void setAirdate(String airdate) {
		this.airdate = airdate;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getOrderdate() {
		return orderdate;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public String getAirstate() {
		return airstate;
	}
	public void setAirstate(String airstate) {
		this.airstate = airstate;
	}
	public String getStartairport() {
		return startairport;
	}
	public void setStartairport(String startairport) {
		this.startairport = startairport;
	}
	public String getEndairport() {
		return endairport;
	}
	public void setEndairport(String endairport) {
		this.endairport = endairport;
	}
	/**
	 * The boolean getters use the JavaBeans "is" prefix, so bean tools see the properties as
	 * isenablepay and ispay, the same names as the fields.
	 */
	public boolean isIsenablepay() {
		return isenablepay;
	}
	public void setIsenablepay(boolean isenablepay) {
		this.isenablepay = isenablepay;
	}
	public boolean isIspay() {
		return ispay;
	}
	public void setIspay(boolean ispay) {
		this.ispay = ispay;
	}
}
