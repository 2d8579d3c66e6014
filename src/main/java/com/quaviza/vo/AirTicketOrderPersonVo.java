/*
 * Carries one passenger of a past air-ticket order: who travelled, with which ID document and
 * insurance choice, and the fare split into price, discount, construction fee, fuel cost, other
 * charges and total.
 */
package com.quaviza.vo;

import java.io.Serializable;

//飞机票历史订单，乘客及价格信息
public class AirTicketOrderPersonVo implements Serializable{
	private static final long serialVersionUID = -6336005004217715763L;
	/**
	 * Every field is public, so callers can read or write it directly or through the matching
	 * getter and setter, and both paths touch the same value.
	 */
	public String airtickettype;// 乘客类型 0大人 1小孩
	public String airticketidtype;// 证件类型 0身份证 1护照
	public String airticketidnumber;// 证件号
	/**
	 * Kept as a String here, whereas AirTicketPersonVo stores the same insurance choice as an int,
	 * so moving a value between the two classes needs a conversion.
	 */
	public String airticketsafe;// 是否买保险
	public String airticketname;// 乘客姓名
	/**
	 * All amounts from here to airticketallprice are Strings, and nothing in this class adds them
	 * up or checks that the total matches the parts. Any arithmetic must parse them first.
	 */
	public String airticketprice;// 机票价格
	public String airticketdiscount;// 机票折扣
	public String airticketcf;// 机场建设费
	public String airticketfuelcosts;// 燃油费
	public String airticketother;// 其它
	public String airticketallprice; // 总计金额
	public String getAirtickettype() {
		return airtickettype;
	}
	public void setAirtickettype(String airtickettype) {
		this.airtickettype = airtickettype;
	}
	public String getAirticketidtype() {
		return airticketidtype;
	}
	public void setAirticketidtype(String airticketidtype) {
		this.airticketidtype = airticketidtype;
	}
	public String getAirticketidnumber() {
		return airticketidnumber;
	}
	public void setAirticketidnumber(String airticketidnumber) {
		this.airticketidnumber = airticketidnumber;
	}
	public String getAirticketsafe() {
		return airticketsafe;
	}
	public void setAirticketsafe(String airticketsafe) {
		this.airticketsafe = airticketsafe;
	}
	public String getAirticketname() {
		return airticketname;
	}
	public void setAirticketname(String airticketname) {
		this.airticketname = airticketname;
	}
	public String getAirticketprice() {
		return airticketprice;
	}
	public void setAirticketprice(String airticketprice) {
		this.airticketprice = airticketprice;
	}
	public String getAirticketdiscount() {
		return airticketdiscount;
	}
	public void setAirticketdiscount(String airticketdiscount) {
		this.airticketdiscount = airticketdiscount;
	}
	public String getAirticketcf() {
		return airticketcf;
	}
	public void setAirticketcf(String airticketcf) {
		this.airticketcf = airticketcf;
	}
	public String getAirticketfuelcosts() {
		return airticketfuelcosts;
	}
	public void setAirticketfuelcosts(String airticketfuelcosts) {
		this.airticketfuelcosts = airticketfuelcosts;
	}
	public String getAirticketother() {
		return airticketother;
	}
	public void setAirticketother(String airticketother) {
		this.airticketother = airticketother;
	}
	public String getAirticketallprice() {
		return airticketallprice;
	}
	public void setAirticketallprice(String airticketallprice) {
		this.airticketallprice = airticketallprice;
	}
}
