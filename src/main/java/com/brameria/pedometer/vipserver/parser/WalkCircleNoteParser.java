/*
 * Binds the whole reply to a WalkCircleNoteResponse, then overwrites its status fields and fills
 * beanList from the "list" array of WalkCirclePostBean items.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.WalkCircleNoteResponse;
import com.brameria.pedometer.vipserver.bean.WalkCirclePostBean;

public class WalkCircleNoteParser extends BaseParser<WalkCircleNoteResponse> {

	@Override
	public WalkCircleNoteResponse parse(String paramString) {
		WalkCircleNoteResponse response = new WalkCircleNoteResponse();
		// This parse sits outside the try, so input that fails to parse throws before any
		// handling.
		JSONObject jsonObject = JSONObject.parseObject(paramString);
		try {
			// The response is replaced by a fully bound instance. The assignments below then set
			// code, msg and beanList from the JSON keys.
			response = JSONObject.parseObject(paramString, WalkCircleNoteResponse.class);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			String list = jsonObject.getString("list");
			response.beanList = JSONObject.parseArray(list, WalkCirclePostBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
