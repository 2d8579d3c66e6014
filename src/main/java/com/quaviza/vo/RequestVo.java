/*
 * Holds one server request: a string resource id for the URL, a URL string, request parameters, a
 * parser for the reply and the calling Context.
 */
package com.quaviza.vo;

import android.content.Context;

import com.quaviza.parser.BaseParser;

import java.util.HashMap;

/**
 * 连接服务器通讯帮助类
 */

public class RequestVo {

    /**
     * 请求的URL 字符串
     */
    public String requestUrlStr;

    /**
     * 解析接口
     */
    public BaseParser<?> jsonParser;


    /**
     * 请求参数
     */
    public HashMap<String, String> requestDataMap;

    /**
     * Set to the calling activity in AccountActivity.process before the request is handed on.
     */
    public Context context;

    /**
     * 请求的URL
     */
    public int requestUrl;

}
