/*
 * Parses a reply into a ShareCommentResponse holding the status fields and, when present, the
 * "comments" array bound to a list of ShareCommentBean.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.ShareCommentBean;
import com.brameria.pedometer.vipserver.bean.ShareCommentResponse;

public class ShareCommentResponseParser extends BaseParser<ShareCommentResponse> {
	@Override
	public ShareCommentResponse parse(String paramString) {
		ShareCommentResponse response = null;
		try {
			// The response is created first inside the try, so it is returned even if a
			// JSONException is caught later.
			response = new ShareCommentResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONArray array = jsonObject.getJSONArray("comments");
			// A missing comments array leaves the list at the response's default value. A present
			// array is turned back into text and parsed into typed items.
			if (array != null) {
				response.comments = JSON.parseArray(array.toJSONString(), ShareCommentBean.class);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
