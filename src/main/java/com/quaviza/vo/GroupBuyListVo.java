/*
 * Holds the summary of one group-buy deal as shown in a list: id, title, original and current
 * price, sale status, time remaining, stock counts and a picture.
 */
package com.quaviza.vo;

import java.io.Serializable;

//团购的相关信息 List
public class GroupBuyListVo implements Serializable{
	
	private static final long serialVersionUID = 6436474325575115099L;
	
	public String id;// 团购ID
	public String title;// 描述
	public String srcprice;// 原价
	public String nowprice;// 现价
	/**
	 * Stored as text, so a check for the on-sale state has to compare with the string "0". The
	 * class itself does not limit the values it accepts.
	 */
	public String status;// 0正在卖 1结束
	public String spantime;// 结束时间间隔
	/**
	 * Both counts are Strings, and no check here relates them, so this class does not keep
	 * salenumber at or below totalnumber.
	 */
	public String totalnumber;// 总数量
	public String salenumber;// 已销售的数量
	public String grouppic; // 团购图片
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSrcprice() {
		return srcprice;
	}
	public void setSrcprice(String srcprice) {
		this.srcprice = srcprice;
	}
	public String getNowprice() {
		return nowprice;
	}
	public void setNowprice(String nowprice) {
		this.nowprice = nowprice;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSpantime() {
		return spantime;
	}
	public void setSpantime(String spantime) {
		this.spantime = spantime;
	}
	public String getTotalnumber() {
		return totalnumber;
	}
	public void setTotalnumber(String totalnumber) {
		this.totalnumber = totalnumber;
	}
	public String getSalenumber() {
		return salenumber;
	}
	public void setSalenumber(String salenumber) {
		this.salenumber = salenumber;
	}
	public String getGrouppic() {
		return grouppic;
	}
	public void setGrouppic(String grouppic) {
		this.grouppic = grouppic;
	}
	
	

}
