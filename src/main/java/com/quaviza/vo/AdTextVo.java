package com.quaviza.vo;

/**
 * 滚动广告语, one row of GetAdText "rows".
 */
public class AdTextVo {
	private String title;// 广告语

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
