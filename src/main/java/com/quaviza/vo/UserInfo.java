package com.quaviza.vo;

import java.io.Serializable;

/**
 * 登录用户: the "userinfo" of log-in, register and password calls, kept with FinalDb (id is its key).
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1552897711090115425L;
	private int id;// 本地主键
	public String userid;// 用户ID
	public String usersession;// 会话
	public String message;// 结果描述

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsersession() {
		return usersession;
	}
	public void setUsersession(String usersession) {
		this.usersession = usersession;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
