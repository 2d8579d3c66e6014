/*
 * Serializable delivery address for a user: record id, recipient name, province, city, district,
 * street address and phone, each a public string with a matching getter and setter.
 */
package com.quaviza.vo;

import java.io.Serializable;

public class UserAddressVo implements Serializable {
	/**
	 * 用户收件地址
	 */
	private static final long serialVersionUID = -3135891302060018263L;
	public String adid;// ID
	public String adname;// 收货人名称
	public String adpro;// 省份
	public String adcity;// 城市
	public String adpope;// 收件区域
	public String adadd;// 收货地址
	/**
	 * Kept as a string, so leading zeros and separators stay exactly as given.
	 */
	public String adphone;// 收货人电话
	public String getAdid() {
		return adid;
	}
	public void setAdid(String adid) {
		this.adid = adid;
	}
	public String getAdname() {
		return adname;
	}
	public void setAdname(String adname) {
		this.adname = adname;
	}
	public String getAdpro() {
		return adpro;
	}
	public void setAdpro(String adpro) {
		this.adpro = adpro;
	}
	public String getAdcity() {
		return adcity;
	}
	public void setAdcity(String adcity) {
		this.adcity = adcity;
	}
	public String getAdpope() {
		return adpope;
	}
	public void setAdpope(String adpope) {
		this.adpope = adpope;
	}
	public String getAdadd() {
		return adadd;
	}
	public void setAdadd(String adadd) {
		this.adadd = adadd;
	}
	public String getAdphone() {
		return adphone;
	}
	public void setAdphone(String adphone) {
		this.adphone = adphone;
	}
	
}
