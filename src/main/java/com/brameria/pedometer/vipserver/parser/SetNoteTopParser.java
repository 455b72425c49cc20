/*
 * Copies only the status text "msg" and the status number "errCode" from a reply into a
 * SetNoteTopResponse. Parse errors are not caught and pass to the caller.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.SetNoteTopResponse;

public class SetNoteTopParser extends BaseParser<SetNoteTopResponse> {

	@Override
	public SetNoteTopResponse parse(String paramString) {
		SetNoteTopResponse response = new SetNoteTopResponse();
		JSONObject jsonObject = JSONObject.parseObject(paramString);
		response.msg = jsonObject.getString("msg");
		response.code = jsonObject.getIntValue("errCode");
		return response;
	}

}
