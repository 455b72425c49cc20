/*
 * Builds an ImportanceMessageResponse from a JSON reply: errCode, msg, and a MessageCenterBean
 * read from the nested messagecenter string.
 */
package com.brameria.pedometer.main.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.main.bean.ImportanceMessageResponse;
import com.brameria.pedometer.main.bean.MessageCenterBean;

public class ImportanceMessageParser extends BaseParser<ImportanceMessageResponse> {

	@Override
	public ImportanceMessageResponse parse(String result) {
		JSONObject parseObject = JSONObject.parseObject(result);
		ImportanceMessageResponse bean = new ImportanceMessageResponse();
		// getIntValue yields 0 when errCode is absent.
		bean.code = parseObject.getIntValue("errCode");
		bean.msg = parseObject.getString("msg");
		String jsonMessage = parseObject.getString("messagecenter");
		// When messagecenter is missing or empty, bean.bean is left unassigned.
		if(!TextUtils.isEmpty(jsonMessage)){
			bean.bean = JSONObject.parseObject(jsonMessage, MessageCenterBean.class);
		}
		return bean;
	}

}
