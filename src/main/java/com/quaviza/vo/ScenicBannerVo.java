/*
 * Serializable pair of banner strings, an image source and an id, each reachable as a public field
 * or through a plain getter and setter.
 */
package com.quaviza.vo;

import java.io.Serializable;

public class ScenicBannerVo implements Serializable {
	private static final long serialVersionUID = 8879365465882888938L;
	public String bannersrc;
	public String bannerid;
	public String getBannersrc() {
		return bannersrc;
	}
	public void setBannersrc(String bannersrc) {
		this.bannersrc = bannersrc;
	}
	public String getBannerid() {
		return bannerid;
	}
	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}
	
}
