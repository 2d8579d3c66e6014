/*
 * Holds one flight segment: departure and arrival city and airport codes, a separate date and time
 * string for each end, the airline code, flight number, aircraft, cabin and flight time. Date and
 * time are split into two fields at each end, so a full departure moment is depdate together with
 * deptime, and a full arrival moment is arrdate together with arrtime.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 国际机票航段: one segment of AirInternetTicketFlightVo.
 */
public class flightdatas implements Serializable {
	/**
	 * This is the serialization version tag. If it changes, segments serialized earlier will not
	 * deserialize.
	 */
	private static final long serialVersionUID = 2301679382797901025L;
	/**
	 * dep and arr hold city codes, while depairport and arrairport further down hold airport
	 * codes. Both pairs are needed to show where a segment starts and ends.
	 */
	private String dep;// 出发城市代码
	private String arr;// 到达城市代码
	private String depdate;// 起飞日期
	private String deptime;// 起飞时间
	private String arrdate;// 到达日期
	private String arrtime;// 到达时间
	private String air;// 航空公司代码
	private String flightno;// 航班号
	private String plane;// 机型
	private String seat;// 舱位
	private String flytime;// 飞行时间
	private String depairport;// 出发机场代码
	private String arrairport;// 到达机场代码

	public String getDep() {
		return dep;
	}
	public void setDep(String dep) {
		this.dep = dep;
	}
	public String getArr() {
		return arr;
	}
	public void setArr(String arr) {
		this.arr = arr;
	}
	public String getDepdate() {
		return depdate;
	}
	public void setDepdate(String depdate) {
		this.depdate = depdate;
	}
	/**
	 * Returns only the time string. Pair it with getDepdate to get the full departure.
	 */
	public String getDeptime() {
		return deptime;
	}
	public void setDeptime(String deptime) {
		this.deptime = deptime;
	}
	public String getArrdate() {
		return arrdate;
	}
	public void setArrdate(String arrdate) {
		this.arrdate = arrdate;
	}
	public String getArrtime() {
		return arrtime;
	}
	public void setArrtime(String arrtime) {
		this.arrtime = arrtime;
	}
	public String getAir() {
		return air;
	}
	public void setAir(String air) {
		this.air = air;
	}
	public String getFlightno() {
		return flightno;
	}
	public void setFlightno(String flightno) {
		this.flightno = flightno;
	}
	public String getPlane() {
		return plane;
	}
	public void setPlane(String plane) {
		this.plane = plane;
	}
	public String getSeat() {
		return seat;
	}
	public void setSeat(String seat) {
		this.seat = seat;
	}
	/**
	 * Returns the stored string as it is. Nothing here derives it from the departure and arrival
	 * fields or checks it against them.
	 */
	public String getFlytime() {
		return flytime;
	}
	public void setFlytime(String flytime) {
		this.flytime = flytime;
	}
	public String getDepairport() {
		return depairport;
	}
	public void setDepairport(String depairport) {
		this.depairport = depairport;
	}
	public String getArrairport() {
		return arrairport;
	}
	public void setArrairport(String arrairport) {
		this.arrairport = arrairport;
	}
}
