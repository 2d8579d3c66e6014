/*
 * Holds the state of a password-recovery attempt: the user name and phone number, a returned
 * message, the security question, and whether recovery goes through an SMS code.
 */
package com.quaviza.vo;

import java.io.Serializable;

//密码找回的VO
public class PassWordRecoveryVo implements Serializable{
	
	private static final long serialVersionUID = 4705073899294301381L;
	
	public String username;// 用户名
	public String phonenumber;// 手机号
	/**
	 * strmsg and strquesion start null and are filled only through their setters or by direct
	 * assignment.
	 */
	public String strmsg;//返回
	public String strquesion;//密保安全问题
	/**
	 * A primitive boolean, false until set, with its getter named isIsphone.
	 */
	public boolean isphone;//是否通过短信验证码找回
	
	public String getStrquesion() {
		return strquesion;
	}
	public void setStrquesion(String strquesion) {
		this.strquesion = strquesion;
	}
	public String getStrmsg() {
		return strmsg;
	}
	public void setStrmsg(String strmsg) {
		this.strmsg = strmsg;
	}
	public String getPhonenumber() {
		return phonenumber;
	}
	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public boolean isIsphone() {
		return isphone;
	}
	public void setIsphone(boolean isphone) {
		this.isphone = isphone;
	}
	
	
}
