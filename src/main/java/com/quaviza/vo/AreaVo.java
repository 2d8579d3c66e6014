package com.quaviza.vo;

/**
 * 地区: one row of the "Area" list. No caller reads a field of it, so it carries none.
 */
public class AreaVo {
}
