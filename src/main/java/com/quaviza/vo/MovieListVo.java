/*
 * Holds one film of a listing as ten String properties with plain accessors. It uses the same
 * cntitle, entitle, director, lead, playtime, showdate, type and pic names as MovieDetailsVo, adds
 * id and count, and lacks price and synopsis. Serializable, so a row can be written whole.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 电影列表: one row of LoadMoviesList "rows".
 */
public class MovieListVo implements Serializable {
	/**
	 * Fixed, so serialized rows stay readable after fields are added or removed.
	 */
	private static final long serialVersionUID = -4478973866653332468L;
	private String id;// 电影ID
	private String cntitle;// 中文名
	private String entitle;// 英文名
	private String showdate;// 上映日期
	private String playtime;// 片长
	private String type;// 类型
	private String director;// 导演
	private String lead;// 主演
	private String pic;// 海报
	/**
	 * The total arrives on each row as text; it must be parsed before use as a number.
	 */
	private String count;// 总条数

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public String getShowdate() {
		return showdate;
	}
	public void setShowdate(String showdate) {
		this.showdate = showdate;
	}
	public String getPlaytime() {
		return playtime;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
