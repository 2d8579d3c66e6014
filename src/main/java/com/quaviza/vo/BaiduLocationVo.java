/*
 * Holds the latest location fix: an int result code, coordinates kept as Strings, and an address,
 * each with a plain getter and setter.
 */
package com.quaviza.vo;

/**
 * 最近一次定位结果.
 */
public class BaiduLocationVo {
	/**
	 * Reads 0 until set.
	 */
	private int errorcode;// 定位结果代码
	private String latitude;// 纬度
	/**
	 * The accessors keep this spelling, as getLontitude and setLontitude.
	 */
	private String lontitude;// 经度
	private String addr;// 地址

	public int getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLontitude() {
		return lontitude;
	}
	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
}
