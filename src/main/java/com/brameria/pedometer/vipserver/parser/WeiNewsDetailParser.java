/*
 * Reads only "errCode" and "msg" from a reply into a WeiNewsDetailResponse. There is no exception
 * handling, so input that fails to parse throws to the caller.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.WeiNewsDetailResponse;

public class WeiNewsDetailParser extends BaseParser<WeiNewsDetailResponse> {

	@Override
	public WeiNewsDetailResponse parse(String paramString) {
		JSONObject jsonObject = JSONObject.parseObject(paramString);
		WeiNewsDetailResponse response = new WeiNewsDetailResponse();
		response.code = jsonObject.getIntValue("errCode");
		response.msg = jsonObject.getString("msg");

		return response;
	}

}
