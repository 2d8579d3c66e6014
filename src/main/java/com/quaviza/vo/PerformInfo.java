/*
 * Holds one performance: id, title, date, venue, price and image as text, three feature flags, and
 * a count string. The flags are primitive booleans, so a flag that is never set reads false.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 演出: one row of LoadPerform "rows" and the "perform" of GetPerform.
 */
public class PerformInfo implements Serializable {
	/**
	 * This is the serialization version tag. Keep it fixed so that performances serialized earlier
	 * still load.
	 */
	private static final long serialVersionUID = 7508705373202198289L;
	private String id;// 演出ID
	private String title;// 演出主题
	private String date;// 演出时间
	private String venues;// 演出场馆
	private String price;// 票价
	private String imageUrl;// 图片
	private boolean isonline;// 是否可在线选座
	/**
	 * Public, unlike isonline and isded, so a direct write and setIsdecprice reach the same field.
	 */
	public boolean isdecprice;// 是否立减
	private boolean isded;// 是否积分抵扣
	private String count;// 总条数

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
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getVenues() {
		return venues;
	}
	public void setVenues(String venues) {
		this.venues = venues;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public boolean isIsonline() {
		return isonline;
	}
	public void setIsonline(boolean isonline) {
		this.isonline = isonline;
	}
	/**
	 * The property name is isdecprice, and the JavaBean "is" prefix for booleans makes the getter
	 * isIsdecprice.
	 */
	public boolean isIsdecprice() {
		return isdecprice;
	}
	public void setIsdecprice(boolean isdecprice) {
		this.isdecprice = isdecprice;
	}
	public boolean isIsded() {
		return isded;
	}
	public void setIsded(boolean isded) {
		this.isded = isded;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
