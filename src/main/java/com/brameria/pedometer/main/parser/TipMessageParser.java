/*
 * Reads errCode, msg and an exist flag from a JSON reply into a TipMessageResponse.
 */
package com.brameria.pedometer.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.main.bean.TipMessageResponse;

public class TipMessageParser extends BaseParser<TipMessageResponse> {

	@Override
	public TipMessageResponse parse(String result) {
		// No try here, so a parse failure propagates to the caller.
		JSONObject parseObject = JSONObject.parseObject(result);
		TipMessageResponse bean = new TipMessageResponse();
		bean.code = parseObject.getIntValue("errCode");
		bean.msg = parseObject.getString("msg");
		// getIntValue yields 0 when exist is absent.
		bean.exist = parseObject.getIntValue("exist");
		return bean;
	}

}
