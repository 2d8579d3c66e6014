/*
 * Holds one domestic flight as eleven String properties, each with a getter and setter that only
 * store or return the value. Nothing checks or converts them, so times and prices stay the text
 * they were set with. Implementing Serializable lets a whole flight be written and read back as
 * one object through Java serialization.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 国内机票航班: one flight of SearchAirTicket "group".
 */
public class AirTicketGroupVo implements Serializable {
	/**
	 * The fixed id keeps serialized flights readable after fields change: a field added later
	 * reads as null, and a field no longer present is ignored.
	 */
	private static final long serialVersionUID = -3527401599087153838L;
	private String name;// 航空公司
	private String number;// 航班号
	private String type;// 机型
	private String stime;// 起飞时间
	private String start;// 起飞机场
	private String etime;// 到达时间
	private String end;// 到达机场
	private String discount;// 折扣
	private String price;// 价格
	private String date;// 日期
	/**
	 * Stored and returned unchanged; nothing here decodes or checks it.
	 */
	private String encrypt;// 查询舱位用的密文

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStime() {
		return stime;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEtime() {
		return etime;
	}
	public void setEtime(String etime) {
		this.etime = etime;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getEncrypt() {
		return encrypt;
	}
	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}
}
