/*
 * Holds one city record as five strings: a code, the display name, two pinyin forms and an
 * airport. The constructor sets all five together, and the accessors then read or replace them one
 * at a time.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 城市信息VO
 */
public class AirCityVo implements Serializable{
	
	//serialVersionUID 序列化ID
	private static final long serialVersionUID = 9098181384812299368L;
	private String vcode = null; // 城市代码
	private String citycn = null; // 城市名称
	private String allpy = null; // 城市拼音名称
	private String py = null; // 城市拼音名称（简称）
	private String airport = null; // 城市机场

	/**
	 * Arguments map by position, so code goes to vcode and name goes to citycn. This is the only
	 * constructor, so every instance starts from these five values.
	 */
	public AirCityVo(String code, String name, String allpy, String py, String airport) {
		super();

		this.vcode = code;
		this.citycn = name;
		this.allpy = allpy;
		this.py = py;
		this.airport = airport;
	}
	
	public String getVcode() {
		return vcode;
	}
	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
	
	public String getCitycn() {
		return citycn;
	}
	public void setCitycn(String citycn) {
		this.citycn = citycn;
	}
	
	public String getAllpy() {
		return allpy;
	}
	public void setAllpy(String allpy) {
		this.allpy = allpy;
	}
	
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
	
	public String getAirport() {
		return airport;
	}
	public void setAirport(String airport) {
		this.airport = airport;
	}
	
	
	@Override
	public String toString() {
		return "AirCityVo [vcode=" + vcode + ", citycn=" + citycn + ", allpy=" + allpy + ", py=" + py + ", airport="
				+ airport + "]";
	}
}
