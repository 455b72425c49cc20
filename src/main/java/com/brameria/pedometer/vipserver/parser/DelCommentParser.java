/*
 * Reads the reply to a comment deletion, copying only msg and errCode into a new
 * DelCommentResponse.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.DelCommentResponse;

public class DelCommentParser extends BaseParser<DelCommentResponse> {

	@Override
	public DelCommentResponse parse(String paramString) {
		DelCommentResponse delCommentResponse = new DelCommentResponse();
		// Nothing is caught here, so a parse failure propagates to the caller.
		JSONObject jb = JSONObject.parseObject(paramString);
		delCommentResponse.msg = jb.getString("msg");
		delCommentResponse.code = jb.getIntValue("errCode");
		return delCommentResponse;
	}

}
