/*
 * Holds one advertisement's link and slogan as public Strings, with no accessors.
 */
package com.quaviza.vo;

import java.io.Serializable;

//广告的VO
public class PromotionVo implements Serializable{


	private static final long serialVersionUID = -1690975825686968032L;//序列号
	
	public String urlstr;//链接地址
	public String title;//广告语

}
