package com.quaviza.vo;

/**
 * 最新版本: the "version" of getversion.
 */
public class Version {
	private String version;// 版本号

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
