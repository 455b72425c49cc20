/*
 * Parses a JSON reply into an UpLoadingImageMoreResponse that holds only the errCode and msg
 * values.
 */
package com.brameria.pedometer.framework.uploadMore;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;

public class UpLoadingImageMoreParser extends BaseParser<UpLoadingImageMoreResponse> {

	@Override
	public UpLoadingImageMoreResponse parse(String jsonString) {
		UpLoadingImageMoreResponse moreResponse = new UpLoadingImageMoreResponse();
		// There is no try block here, so malformed JSON makes this method throw instead of
		// returning a response.
		JSONObject jsonObj = JSONObject.parseObject(jsonString);
		moreResponse.code = jsonObj.getIntValue(ERROR_CODE);
		moreResponse.msg = jsonObj.getString(MSG);
		return moreResponse;
	}

}
