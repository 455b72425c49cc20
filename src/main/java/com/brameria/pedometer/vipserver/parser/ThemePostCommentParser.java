/*
 * Copies "msg" and "errCode" from a reply into a ThemePostCommentResponse. There is no exception
 * handling, so input that fails to parse throws to the caller.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.ThemePostCommentResponse;

public class ThemePostCommentParser extends BaseParser<ThemePostCommentResponse> {

	@Override
	public ThemePostCommentResponse parse(String paramString) {
		ThemePostCommentResponse response = new ThemePostCommentResponse();
		JSONObject jsonObject = JSONObject.parseObject(paramString);
		response.msg = jsonObject.getString("msg");
		response.code = jsonObject.getIntValue("errCode");
		return response;
	}

}
