/*
 * Reads the exchange reply by binding it to a WeiNewsResponse, then sets code, msg and
 * exchangeStatus from the top-level errCode, msg and exchangeStatus keys.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;

/**
 * @describe 兑换
 * 
 */
public class DoExchangeParser extends BaseParser<WeiNewsResponse> {

	@Override
	public WeiNewsResponse parse(String paramString) {
		WeiNewsResponse response = null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response = JSONObject.parseObject(paramString, WeiNewsResponse.class);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// exchangeStatus reads as 0 when the key is missing, since getIntValue returns 0 for
			// an absent value.
			response.exchangeStatus = jsonObject.getIntValue("exchangeStatus");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
