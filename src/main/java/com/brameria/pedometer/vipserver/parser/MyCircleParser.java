/*
 * Reads the circle reply. The text is bound to a MyCircleResponse, then code, msg and
 * completeStatus are set from the top level, and the "list" array becomes WalkingCircleOrgBean
 * items in beanList.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.MyCircleResponse;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;

/**
 * @describe 步道圈 解析
 * 
 */
public class MyCircleParser extends BaseParser<MyCircleResponse> {

	@Override
	public MyCircleResponse parse(String paramString) {
		// This first object is returned only if parsing throws before the binding below replaces
		// it.
		MyCircleResponse response = new MyCircleResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response = JSONObject.parseObject(paramString, MyCircleResponse.class);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			response.completeStatus = jsonObject.getIntValue("completeStatus");
			// The list is read as raw text and bound with an explicit element type, overwriting
			// whatever the first binding left in beanList.
			String walkingCircleOrgBeanList = jsonObject.getString("list");
			response.beanList = JSONObject.parseArray(walkingCircleOrgBeanList, WalkingCircleOrgBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
