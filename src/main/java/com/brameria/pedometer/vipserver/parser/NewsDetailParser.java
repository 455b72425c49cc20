/*
 * Reads a news detail reply but keeps only errCode and msg, as code and msg of a new
 * NewsDetailResponse.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.NewsDetailResponse;

/**
 * 新闻详情解析
 * 
 */
public class NewsDetailParser extends BaseParser<NewsDetailResponse> {

	@Override
	public NewsDetailResponse parse(String paramString) {
		// Parsing happens outside any try block, so malformed text throws to the caller.
		JSONObject jsonObject = JSONObject.parseObject(paramString);
		NewsDetailResponse response = new NewsDetailResponse();
		response.code = jsonObject.getIntValue("errCode");
		response.msg = jsonObject.getString("msg");
		return response;
	}

}
