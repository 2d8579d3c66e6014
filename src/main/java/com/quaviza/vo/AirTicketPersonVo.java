/*
 * Holds the travel details of one passenger for an air-ticket booking: type, ID document, ID
 * number, insurance choice and name. The fields are public and are also exposed through getters
 * and setters.
 */
package com.quaviza.vo;

import java.io.Serializable;

//飞机票的乘客出行信息vo
public class AirTicketPersonVo implements Serializable{
	
	private static final long serialVersionUID = -5798489433462987832L;
	public String airtickettype;// 乘客类型 0大人 1小孩
	public String airticketidtype;// 证件类型 0身份证 1护照
	public String airticketidnumber;// 证件号
	/**
	 * An int here, unlike the String airticketsafe in AirTicketOrderPersonVo, so a value copied
	 * between the two must be converted. It reads 0 until it is set.
	 */
	public int airticketsafe;// 是否买保险
	public String airticketname;// 乘客姓名
	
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
	public int getAirticketsafe() {
		return airticketsafe;
	}
	public void setAirticketsafe(int airticketsafe) {
		this.airticketsafe = airticketsafe;
	}
	public String getAirticketname() {
		return airticketname;
	}
	public void setAirticketname(String airticketname) {
		this.airticketname = airticketname;
	}
	
	
}
