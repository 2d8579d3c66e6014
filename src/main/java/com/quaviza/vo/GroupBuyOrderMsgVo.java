/*
 * Carries what a group-buy order step reports back: a message text, the largest number of units
 * that may be bought, and the order id.
 */
package com.quaviza.vo;

import java.io.Serializable;

public class GroupBuyOrderMsgVo implements Serializable{

	private static final long serialVersionUID = -2926599057519143524L;	
	public String msgstr;                    //消息描述
	/**
	 * An int, so it reads 0 until it is set.
	 */
	public int maxbuy;                       //最大的订票数
	public String orderid; 
	public String getMsgstr() {
		return msgstr;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setMsgstr(String msgstr) {
		this.msgstr = msgstr;
	}
	public int getMaxbuy() {
		return maxbuy;
	}
	public void setMaxbuy(int maxbuy) {
		this.maxbuy = maxbuy;
	}
	
}
