/*
 * Holds one consultation entry, a question and its reply with their authors and time, as six
 * String properties with plain accessors and no checks.
 */
package com.quaviza.vo;

/**
 * 咨询回复: one row of LoadComments "rows".
 */
public class CommentsInfo {
	private String date;// 发表时间
	private String questioner;// 提问人
	private String answerer;// 回复人
	private String questions;// 问题
	private String answer;// 回复
	/**
	 * The total comes on each row as text, so a caller can take it from any row but must parse it
	 * before using it as a number.
	 */
	private String count;// 总条数

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getQuestioner() {
		return questioner;
	}
	public void setQuestioner(String questioner) {
		this.questioner = questioner;
	}
	public String getAnswerer() {
		return answerer;
	}
	public void setAnswerer(String answerer) {
		this.answerer = answerer;
	}
	public String getQuestions() {
		return questions;
	}
	public void setQuestions(String questions) {
		this.questions = questions;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
