/*
 * Builds a CommentResponse from a reply. code and msg come from errCode and msg, and the
 * "commentGroups" array, when present, becomes a list of CommentBean in beans.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.CommentBean;
import com.brameria.pedometer.vipserver.bean.CommentResponse;

public class CommentResponseParser extends BaseParser<CommentResponse> {
	@Override
	public CommentResponse parse(String paramString) {
		CommentResponse result = null;
		try {
			// The object is created inside the try before parsing, so a JSONException still
			// returns it with only the fields set before the failure.
			result=new CommentResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			result.code=jsonObject.getIntValue("errCode");
			result.msg=jsonObject.getString("msg");
			JSONArray array = jsonObject.getJSONArray("commentGroups");
			if (array != null) {
				result.beans = JSON.parseArray(array.toJSONString(), CommentBean.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
