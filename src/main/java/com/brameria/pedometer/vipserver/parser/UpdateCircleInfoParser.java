/*
 * Reads "errCode" and "msg" into an UpdateCircleInfoResponse. Exceptions during parsing are caught
 * and printed, so a parse failure still returns a response object, possibly with default status
 * fields.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.UpdateCircleInfoResponse;

public class UpdateCircleInfoParser extends BaseParser<UpdateCircleInfoResponse> {

	@Override
	public UpdateCircleInfoResponse parse(String paramString) {
		UpdateCircleInfoResponse response = new UpdateCircleInfoResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
