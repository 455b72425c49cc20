/*
 * Builds a MessageCenterResponse from a JSON reply: msg, errCode, and a list of MessageCenterBean
 * read from the messagecenterlist string.
 */
package com.brameria.pedometer.main.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.main.bean.MessageCenterBean;
import com.brameria.pedometer.main.bean.MessageCenterResponse;

public class MessageCenterParser extends BaseParser<MessageCenterResponse> {

	@Override
	public MessageCenterResponse parse(String result) {
		
		JSONObject jb = JSONObject.parseObject(result);
		MessageCenterResponse response = new MessageCenterResponse();
		response.msg = jb.getString("msg");
		// getIntValue yields 0 when errCode is absent.
		response.code = jb.getIntValue("errCode");
		String jsonm = jb.getString("messagecenterlist");
		// A missing or empty list string leaves response.list unassigned.
		if(!TextUtils.isEmpty(jsonm)){
			response.list = JSONObject.parseArray(jsonm, MessageCenterBean.class);
		}
		return response;
	}

}
