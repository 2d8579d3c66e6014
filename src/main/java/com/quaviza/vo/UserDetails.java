/*
 * Holds a user's profile and balances: user id, real name, phone, mail, points, cash, cash voucher
 * and the cash detail page. All of them are strings, set and read through plain accessors with no
 * checks.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 用户资料: the "userdetails" of the account call.
 */
public class UserDetails implements Serializable {
	/**
	 * This is the serialization version tag. Changing it breaks the loading of profiles serialized
	 * before.
	 */
	private static final long serialVersionUID = -5850004932020109374L;
	private String userid;// 用户名
	private String username;// 姓名
	private String phone;// 手机号码
	private String mail;// 邮箱
	/**
	 * Points, cash and the cash voucher are kept as text, so comparing or adding them needs
	 * parsing first, and a null means the field was never set.
	 */
	private String integral;// 积分
	private String cash;// 现金
	private String cashno;// 现金券
	private String cashurl;// 现金明细页面

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getCash() {
		return cash;
	}
	public void setCash(String cash) {
		this.cash = cash;
	}
	public String getCashno() {
		return cashno;
	}
	public void setCashno(String cashno) {
		this.cashno = cashno;
	}
	public String getCashurl() {
		return cashurl;
	}
	public void setCashurl(String cashurl) {
		this.cashurl = cashurl;
	}
}
