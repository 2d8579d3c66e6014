/*
 * Holds one movie voucher offer as six String properties with plain accessors; Serializable, so an
 * offer can be written whole.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 电影兑换券列表: one row of LoadMovieTicketList "rows".
 */
public class MovieTicketListVo implements Serializable {
	/**
	 * Fixed, so serialized offers stay readable across field changes.
	 */
	private static final long serialVersionUID = 6803261383496491853L;
	private String id;// 兑换券ID
	private String title;// 名称
	private String type;// 类型
	/**
	 * price and srcprice are separate texts; nothing here works out a discount from them or checks
	 * that one is lower.
	 */
	private String price;// 现价
	private String srcprice;// 原价
	private String pic;// 图片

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
	public String getSrcprice() {
		return srcprice;
	}
	public void setSrcprice(String srcprice) {
		this.srcprice = srcprice;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}
