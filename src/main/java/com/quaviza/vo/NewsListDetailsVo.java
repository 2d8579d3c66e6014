/*
 * Holds a news item's title and body text as two strings that are not checked. Unlike most of the
 * value types here, it does not implement Serializable.
 */
package com.quaviza.vo;

/**
 * 新闻详情: the "result" of GetNewsDetailedById.
 */
public class NewsListDetailsVo {
	private String title;// 标题
	private String content;// 内容

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
