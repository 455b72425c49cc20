/*
 * Reads the status text and status number from a reply into an UpdateApplyResponse. Any exception
 * is printed, and the response is returned with whatever fields were already set.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.UpdateApplyResponse;

public class UpdateApplyParser extends BaseParser<UpdateApplyResponse> {

	@Override
	public UpdateApplyResponse parse(String paramString) {
		UpdateApplyResponse response = new UpdateApplyResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.msg = jsonObject.getString("msg");
			response.code = jsonObject.getIntValue("errCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
