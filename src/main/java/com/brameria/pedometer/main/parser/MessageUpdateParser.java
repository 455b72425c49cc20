/*
 * Reads only errCode and msg from a JSON reply into a MessageUpdateResponse.
 */
package com.brameria.pedometer.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.main.bean.MessageUpdateResponse;

public class MessageUpdateParser extends BaseParser<MessageUpdateResponse>{

	@Override
	public MessageUpdateResponse parse(String json) {
		JSONObject jsonObject = JSONObject.parseObject(json);
		MessageUpdateResponse bean = new MessageUpdateResponse();
		// getIntValue yields 0 when errCode is absent.
		bean.code = jsonObject.getIntValue("errCode");
		bean.msg = jsonObject.getString("msg");
		return bean;
	}

}
