package com.quaviza.vo;

/**
 * 演出场次: one row of GetPerfromSort "sort".
 */
public class PerfromSortVo {
	private String id;// 场次ID
	private String name;// 场次名称

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
