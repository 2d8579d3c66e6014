package com.quaviza.vo;

/**
 * 首页画廊: one item of the "home_banner" list.
 */
public class HomeGallery {
	private String vpic;//图片地址, relative to img_host

	public String getVpic() {
		return vpic;
	}

	public void setVpic(String vpic) {
		this.vpic = vpic;
	}
}
