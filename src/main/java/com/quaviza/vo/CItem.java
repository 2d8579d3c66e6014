package com.quaviza.vo;

/**
 * 下拉框选项: a key and the text shown for it. An ArrayAdapter shows toString, which is the text.
 */
public class CItem {
	private String ID;// 选项的值
	private String Value;// 显示的文字

	public CItem(String id, String value) {
		ID = id;
		Value = value;
	}

	public String GetID() {
		return ID;
	}

	public String GetValue() {
		return Value;
	}

	@Override
	public String toString() {
		return Value;
	}
}
