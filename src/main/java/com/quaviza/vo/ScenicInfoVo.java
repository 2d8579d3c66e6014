/*
 * Serializable summary of one scenic spot: name, prices, picture URL, address, sub-area count, a
 * map string, a distance and two flags. Fields are public and also reachable through getters and
 * setters; the boolean getters use the is-prefix form, which gives names such as isIsdecprice.
 */
package com.quaviza.vo;

import java.io.Serializable;

public class ScenicInfoVo implements Serializable {
	private static final long serialVersionUID = 9061998439152675876L;
	public String map;
	/**
	 * Primitive flags default to false when never set, so a missing value reads the same as a
	 * false one.
	 */
	public boolean isdecprice;
	public boolean isretcash;
	/**
	 * Primitive double defaulting to 0.0, so an unset distance cannot be told apart from a real
	 * zero.
	 */
	public double distance;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

	public boolean isIsdecprice() {
		return isdecprice;
	}

	public void setIsdecprice(boolean isdecprice) {
		this.isdecprice = isdecprice;
	}

	public boolean isIsretcash() {
		return isretcash;
	}

	public void setIsretcash(boolean isretcash) {
		this.isretcash = isretcash;
	}

	public String id;
	public String scenicname;// 景点名
	
	public String scenicprice;// 景点折后价
	
	public String scenicsrcprice;// 景点原价
	
	public String scenicpic;// 景点图片url
	
	public String scenicaddress;// 景点地址
	
	/**
	 * The count is stored as text; parse it before doing arithmetic.
	 */
	public String total;// 景点下属片区数量

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScenicname() {
		return scenicname;
	}

	public void setScenicname(String scenicname) {
		this.scenicname = scenicname;
	}

	public String getScenicprice() {
		return scenicprice;
	}

	public void setScenicprice(String scenicprice) {
		this.scenicprice = scenicprice;
	}

	public String getScenicsrcprice() {
		return scenicsrcprice;
	}

	public void setScenicsrcprice(String scenicsrcprice) {
		this.scenicsrcprice = scenicsrcprice;
	}

	public String getScenicpic() {
		return scenicpic;
	}

	public void setScenicpic(String scenicpic) {
		this.scenicpic = scenicpic;
	}

	public String getScenicaddress() {
		return scenicaddress;
	}

	public void setScenicaddress(String scenicaddress) {
		this.scenicaddress = scenicaddress;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
	
}
