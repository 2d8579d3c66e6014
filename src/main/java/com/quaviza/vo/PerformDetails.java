/*
 * Holds the details of one stage performance: id, show date, venue name, city, address,
 * description, map and images, sales status, and flags for listing, waiting for stock, and points
 * or cash deduction. Every field is public with a matching getter and setter, and no method
 * derives one value from another.
 */
package com.quaviza.vo;

import java.io.Serializable;

//演艺演出详情的对象
public class PerformDetails implements Serializable{

	private static final long serialVersionUID = 2191791084954065780L;
	
	public String id;                               //演艺ID
	/**
	 * The show date is a String, not a date type, so this class neither parses it nor checks its
	 * format.
	 */
	public String date;                             //演出时间 （这个不是开票时间哦，而是演出时间）
	public String venues;                           //演出场地
	/**
	 * bigImageUrl, venuesImageUrl and seatingPlanUrl hold image paths as plain Strings, and
	 * nothing here checks that they are well formed or non-empty.
	 */
	public String bigImageUrl;            //演出的图片
	public String detailTitle;                      //演出的主题
	/**
	 * The sales status is free text, kept separate from the isonline and issort flags below, and
	 * the class does not keep them consistent.
	 */
	public String salesStatus;                      //销售状态
	public String venuesCity;                       //演出城市
	public String venuesImageUrl;         //演出场地图片的路径
	public String seatingPlanUrl;         //座位图的路径
	public String venuesDescribe;                   //演出场地描述
	public String venuesAddress;                    //演出场地的地址
	public String performDetails;                   //演出详情
	public String venuesMap;                       //演出场的地图
	
	/**
	 * All four flags are primitive booleans that start false. A new object therefore reads as not
	 * listed, not waiting for stock, and with neither deduction enabled.
	 */
	public boolean isonline;                       //是否上架
	public boolean issort;                         //是否等待库存
	/**
	 * The only String among the flags, and null until set.
	 */
	public String integraltitle;					//自动派发描述
	public boolean isded;							//是否积分抵扣
	public boolean isdecprice;						//是否抵扣金额
	
	
	/**
	 * Boolean getters add the is prefix to names that already start with is, giving isIsded,
	 * isIsdecprice, isIsonline and isIssort.
	 */
	public boolean isIsded() {
		return isded;
	}
	public void setIsded(boolean isded) {
		this.isded = isded;
	}
	public boolean isIsdecprice() {
		return isdecprice;
	}
	public void setIsdecprice(boolean isdecprice) {
		this.isdecprice = isdecprice;
	}
	
	public String getVenuesMap() {
		return venuesMap;
	}
	public void setVenuesMap(String venuesMap) {
		this.venuesMap = venuesMap;
	}
	public boolean isIsonline() {
		return isonline;
	}
	public void setIsonline(boolean isonline) {
		this.isonline = isonline;
	}
	public boolean isIssort() {
		return issort;
	}
	public void setIssort(boolean issort) {
		this.issort = issort;
	}
	public String getIntegraltitle() {
		return integraltitle;
	}
	public void setIntegraltitle(String integraltitle) {
		this.integraltitle = integraltitle;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getBigImageUrl() {
		return bigImageUrl;
	}
	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}
	public String getDetailTitle() {
		return detailTitle;
	}
	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}
	public String getSalesStatus() {
		return salesStatus;
	}
	public void setSalesStatus(String salesStatus) {
		this.salesStatus = salesStatus;
	}
	public String getVenuesCity() {
		return venuesCity;
	}
	public void setVenuesCity(String venuesCity) {
		this.venuesCity = venuesCity;
	}
	public String getVenuesImageUrl() {
		return venuesImageUrl;
	}
	public void setVenuesImageUrl(String venuesImageUrl) {
		this.venuesImageUrl = venuesImageUrl;
	}
	public String getSeatingPlanUrl() {
		return seatingPlanUrl;
	}
	public void setSeatingPlanUrl(String seatingPlanUrl) {
		this.seatingPlanUrl = seatingPlanUrl;
	}
	public String getVenuesDescribe() {
		return venuesDescribe;
	}
	public void setVenuesDescribe(String venuesDescribe) {
		this.venuesDescribe = venuesDescribe;
	}
	public String getVenuesAddress() {
		return venuesAddress;
	}
	public void setVenuesAddress(String venuesAddress) {
		this.venuesAddress = venuesAddress;
	}
	public String getPerformDetails() {
		return performDetails;
	}
	public void setPerformDetails(String performDetails) {
		this.performDetails = performDetails;
	}
	
	
}
