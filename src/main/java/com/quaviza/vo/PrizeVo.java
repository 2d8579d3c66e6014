package com.quaviza.vo;

/**
 * 开机奖品: the "prize" of GetPrize, kept with FinalDb (id is its key).
 */
public class PrizeVo {
	private int id;// 本地主键
	private String imagepath;// 奖品图片, relative to app_host

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
}
