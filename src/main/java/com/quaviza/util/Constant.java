package com.quaviza.util;

/**
 * Values shared across screens.
 */
public class Constant {
	/**
	 * The bottom tab selected last (1 演出, 2 资讯, 3 验票, 5 更多).
	 */
	public static int defaultIndex;
}
