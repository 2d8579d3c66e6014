/*
 * Serializable flight leg: route, flight number, dates, times, transfer flag and cabin. Times are
 * stored raw and formatted only on read, where the getters insert a colon after the first two
 * characters.
 */
package com.quaviza.vo;

import java.io.Serializable;

public class arrroute implements Serializable{
	private static final long serialVersionUID = -7704635810984733011L;
	public String route;// 航线
	public String aircode;// 航班号
	public String depdate;// 起飞时间
	public String arrdate;// 达到时间及日期
	public String deptime;// 起飞时间
	public String arrtime;// 达到时间
	public String transfer;// 是否转机
	public String seat;// 舱位
	public String getRoute() {
		return route;
	}
	public void setRoute(String route) {
		this.route = route;
	}
	public String getAircode() {
		return aircode;
	}
	public void setAircode(String aircode) {
		this.aircode = aircode;
	}
	public String getDepdate() {
		return depdate;
	}
	public void setDepdate(String depdate) {
		this.depdate = depdate;
	}
	public String getArrdate() {
		return arrdate;
	}
	public void setArrdate(String arrdate) {
		this.arrdate = arrdate;
	}
	public String getDeptime() {
		// Splits after two characters, so "0930" becomes "09:30"; a null value throws
		// NullPointerException and a one-character value throws StringIndexOutOfBoundsException.
		return deptime.substring(0, 2)+":"+deptime.substring(2, deptime.length());
	}
	public void setDeptime(String deptime) {
		this.deptime = deptime;
	}
	public String getArrtime() {
		// Same formatting as getDeptime, so "1405" reads as "14:05".
		return arrtime.substring(0, 2)+":"+arrtime.substring(2, arrtime.length());
	}
	public void setArrtime(String arrtime) {
		this.arrtime = arrtime;
	}
	public String getTransfer() {
		return transfer;
	}
	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}
	public String getSeat() {
		return seat;
	}
	public void setSeat(String seat) {
		this.seat = seat;
	}
	
}
