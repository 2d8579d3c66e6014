/*
 * Holds one film's details as ten String properties, each with a getter and setter that only store
 * or return the value. No field is checked or converted, so playtime, showdate and price stay the
 * text they were set with.
 */
package com.quaviza.vo;

/**
 * 电影详情: the "result" of GetMovieDetailedById.
 */
public class MovieDetailsVo {
	/**
	 * cntitle and entitle are set apart from each other; either is null until set, since no field
	 * has a default.
	 */
	private String cntitle;// 中文名
	private String entitle;// 英文名
	private String director;// 导演
	private String lead;// 主演
	private String playtime;// 片长
	private String showdate;// 上映日期
	private String type;// 类型
	private String price;// 票价
	private String synopsis;// 剧情简介
	/**
	 * Stored as given; nothing here loads the image or checks the value.
	 */
	private String pic;// 海报

	public String getCntitle() {
		return cntitle;
	}
	public void setCntitle(String cntitle) {
		this.cntitle = cntitle;
	}
	public String getEntitle() {
		return entitle;
	}
	public void setEntitle(String entitle) {
		this.entitle = entitle;
	}
	public String getDirector() {
		return director;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public String getLead() {
		return lead;
	}
	public void setLead(String lead) {
		this.lead = lead;
	}
	public String getPlaytime() {
		return playtime;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
	public String getShowdate() {
		return showdate;
	}
	public void setShowdate(String showdate) {
		this.showdate = showdate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSynopsis() {
		return synopsis;
	}
	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}
