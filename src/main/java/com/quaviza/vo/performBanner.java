/*
 * Serializable banner entry with a picture, a link and a title, each a public string also
 * reachable through a getter and setter.
 */
package com.quaviza.vo;

import java.io.Serializable;

public class performBanner implements Serializable {
	private static final long serialVersionUID = -6279461912205436203L;
	public String vpic;//页面图片
	
	public String vlink;//页面链接

	public String vtitle;
	
	public String getVtitle() {
		return vtitle;
	}

	public void setVtitle(String vtitle) {
		this.vtitle = vtitle;
	}

	public String getVlink() {
		return vlink;
	}

	public void setVlink(String vlink) {
		this.vlink = vlink;
	}

	public String getVpic() {
		return vpic;
	}

	public void setVpic(String vpic) {
		this.vpic = vpic;
	}
	
}
