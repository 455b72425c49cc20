/*
 * Reads the unread-news check reply into a NonReadNewWeisResponse, copying errCode, msg and the
 * two integers brifeifread and popularifread.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.NonReadNewWeisResponse;

/**
 * @describe 获取当前用户有没有未读新闻
 * 
 */
public class NonReadNewWeisParser extends BaseParser<NonReadNewWeisResponse> {

	@Override
	public NonReadNewWeisResponse parse(String paramString) {
		JSONObject jsonObject = JSONObject.parseObject(paramString);

		NonReadNewWeisResponse nonReadNewWeisResponse = new NonReadNewWeisResponse();
		nonReadNewWeisResponse.code = jsonObject.getIntValue("errCode");
		nonReadNewWeisResponse.msg = jsonObject.getString("msg");
		// Both values come from getIntValue, so a missing key reads as 0. Nothing is caught, so
		// malformed text throws to the caller.
		nonReadNewWeisResponse.brifeifread = jsonObject.getIntValue("brifeifread");
		nonReadNewWeisResponse.popularifread = jsonObject.getIntValue("popularifread");
		return nonReadNewWeisResponse;
	}

}
