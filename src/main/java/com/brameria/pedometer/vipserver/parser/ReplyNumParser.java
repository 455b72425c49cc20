/*
 * Maps a reply into a ReplyNumResponse. "msg" and "errCode" give the status, and the
 * "walkingCirclePost" member is parsed again as a WalkCirclePostBean.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.ReplyNumResponse;
import com.brameria.pedometer.vipserver.bean.WalkCirclePostBean;

public class ReplyNumParser extends BaseParser<ReplyNumResponse> {

	@Override
	public ReplyNumResponse parse(String paramString) {
		ReplyNumResponse response = new ReplyNumResponse();
		JSONObject jsonObject = JSONObject.parseObject(paramString);
		response.msg = jsonObject.getString("msg");
		response.code = jsonObject.getIntValue("errCode");
		// The nested object is read back as text and then bound to the bean type. There is no try
		// block here, so a body that fails to parse throws to the caller.
		String jsonsString = jsonObject.getString("walkingCirclePost");
		response.bean = JSONObject.parseObject(jsonsString, WalkCirclePostBean.class);
		return response;
	}

}
