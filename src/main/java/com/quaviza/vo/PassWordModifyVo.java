/*
 * Gathers what a password change needs: the user name, the new password, a verification code or
 * security answer, and a flag for whether the account is identified by phone.
 */
package com.quaviza.vo;

import java.io.Serializable;

//密码修改
public class PassWordModifyVo implements Serializable{
	
	private static final long serialVersionUID = 2844322664239845068L;
	public String username;//用户名
	public String strnewpassword;//新密码
	public String strsmscode;//安全码或者 短信验证码
	public String stranswer;//安全问题的答案
	/**
	 * A primitive boolean that starts false, with its getter named isIsphone. Setting it does not
	 * clear stranswer or strsmscode, so both may be filled at once.
	 */
	public boolean isphone;//是否手机号
	
	public String getStranswer() {
		return stranswer;
	}
	public void setStranswer(String stranswer) {
		this.stranswer = stranswer;
	}
	public String getStrnewpassword() {
		return strnewpassword;
	}
	public void setStrnewpassword(String strnewpassword) {
		this.strnewpassword = strnewpassword;
	}
	public String getStrsmscode() {
		return strsmscode;
	}
	public void setStrsmscode(String strsmscode) {
		this.strsmscode = strsmscode;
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
