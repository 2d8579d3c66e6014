/*
 * Holds one news list entry: an id, a title and a count, all kept as text. Each row carries its
 * own copy of count.
 */
package com.quaviza.vo;

import java.io.Serializable;

/**
 * 新闻列表: one row of the news list "rows".
 */
public class NewsListVo implements Serializable {
	/**
	 * This is the serialization version tag. Keep it unchanged, or rows serialized earlier will
	 * not load.
	 */
	private static final long serialVersionUID = -5515462976074006814L;
	private String id;// 新闻ID
	private String title;// 标题
	private String count;// 总条数

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
