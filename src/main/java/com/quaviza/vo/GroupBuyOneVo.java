/*
 * Holds the full record behind one group-buy deal's detail page. It has the same summary fields as
 * GroupBuyListVo plus intro, tips, detail text and a periods value, each a public String with a
 * getter and setter.
 */
package com.quaviza.vo;

import java.io.Serializable;

//团购的具体详情的页面的设置
public class GroupBuyOneVo implements Serializable{
	private static final long serialVersionUID = -5476825713393546082L;
	
	/**
	 * Every field is public, so a value set directly is the same one the getter returns, with no
	 * copying or validation on either path.
	 */
	public String id;// 团购ID
	public String title;// 主题
	public String srcprice;// 原价
	public String nowprice;// 现价
	public String status;// 0正在卖 1结束
	public String spantime;// 结束时间间隔
	public String totalnumber;// 总数量
	public String salenumber;// 已销售的数量
	public String grouppic;                 //团购图片
	public String intro;					//团购简介
	public String hintstr;					//团购温馨提示
	/**
	 * intro, hintstr and groupdetails are plain Strings with no length or format rule here, so
	 * whatever is set comes back unchanged.
	 */
	public String groupdetails;				//团购详情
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
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getHintstr() {
		return hintstr;
	}
	public void setHintstr(String hintstr) {
		this.hintstr = hintstr;
	}
	public String getGroupdetails() {
		return groupdetails;
	}
	public void setGroupdetails(String groupdetails) {
		this.groupdetails = groupdetails;
	}
	/**
	 * A public String like the other fields and null until set. Its getter and setter follow it
	 * directly rather than sitting with the field list at the top.
	 */
	public String periods;
	public String getPeriods() {
		return periods;
	}
	public void setPeriods(String periods) {
		this.periods = periods;
	}
	
}
