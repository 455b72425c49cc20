/*
 * Parses a JSON reply into a HealthDetailResponse holding only errCode and msg. getIntValue yields
 * 0 when errCode is absent, and no other fields of the reply are read.
 */
package com.brameria.pedometer.health.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.health.response.HealthDetailResponse;

public class HealthDetailParser extends BaseParser<HealthDetailResponse>
{

	@Override
	public HealthDetailResponse parse(String json)
	{
		JSONObject jsonObject = JSONObject.parseObject(json);
		HealthDetailResponse response = new HealthDetailResponse();
		response.code = jsonObject.getIntValue("errCode");
		response.msg = jsonObject.getString("msg");
		return response;
	}

}
