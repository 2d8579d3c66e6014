/*
 * Holds one scenic spot's details: id, name, four picture strings, state, grade, cut-off time,
 * address, points text, map string, the play-time string, and two flags that say which visitor
 * data an order needs. No method here splits or parses any field. Each getter returns the stored
 * string as it is, and the flags read false until they are set.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 景点: the "scenic" of GetScenicByIdAndScenicDetails.
 */
public class ScenicOneVo implements Serializable {
	/**
	 * This is the serialization version tag. Changing it makes spots serialized before fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4632453742838534874L;
	private String scenicid;// 景点ID
	/**
	 * Public, like playtime, so a direct write and setTitle change the same field.
	 */
	public String title;// 景点名称
	/**
	 * The four pictures are separate fields, not a list, so each one may be null on its own, and a
	 * fifth picture would need a new field and accessor pair.
	 */
	private String pic1;// 图片1
	private String pic2;// 图片2
	private String pic3;// 图片3
	private String pic4;// 图片4
	private String state;// 状态
	private String grade;// 等级
	private String cutofftime;// 截止时间
	private String address;// 地址
	private String integraltitle;// 积分描述
	private String map;// 地图位置
	/**
	 * Both flags are primitive and default to false. When they are not set, neither an ID card nor
	 * the visitor's sex is marked as needed.
	 */
	private boolean isidcard;// 是否需要身份证
	private boolean visitorssex;// 是否需要游客性别
	public String playtime;// 出游时段, separated by #

	public String getScenicid() {
		return scenicid;
	}
	public void setScenicid(String scenicid) {
		this.scenicid = scenicid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic1() {
		return pic1;
	}
	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}
	public String getPic2() {
		return pic2;
	}
	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}
	public String getPic3() {
		return pic3;
	}
	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}
	public String getPic4() {
		return pic4;
	}
	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getCutofftime() {
		return cutofftime;
	}
	public void setCutofftime(String cutofftime) {
		this.cutofftime = cutofftime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIntegraltitle() {
		return integraltitle;
	}
	public void setIntegraltitle(String integraltitle) {
		this.integraltitle = integraltitle;
	}
	public String getMap() {
		return map;
	}
	public void setMap(String map) {
		this.map = map;
	}
	public boolean isIsidcard() {
		return isidcard;
	}
	public void setIsidcard(boolean isidcard) {
		this.isidcard = isidcard;
	}
	public boolean isVisitorssex() {
		return visitorssex;
	}
	public void setVisitorssex(boolean visitorssex) {
		this.visitorssex = visitorssex;
	}
	/**
	 * Returns the raw string with its separators still in it. A null or empty value comes back
	 * unchanged.
	 */
	public String getPlaytime() {
		return playtime;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
}
