/*
 * Reads the status and the single "walkingCircleApply" object into a
 * WalkingCircleUserApplyRecordResponse, binding that object to a WalkingCircleUserApplyBean.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserApplyBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserApplyRecordResponse;

/**
 * 查询走路社圈申请记录返回的json解析
 */
public class WalkingCircleUserApplyRecordParser extends BaseParser<WalkingCircleUserApplyRecordResponse> {

	@Override
	public WalkingCircleUserApplyRecordResponse parse(String paramString) {
		WalkingCircleUserApplyRecordResponse response = new WalkingCircleUserApplyRecordResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.msg = jsonObject.getString("msg");
			response.code = jsonObject.getIntValue("errCode");
			// This reply holds one apply record rather than a list, though it uses the same bean
			// type as WalkingCircleUserApplyParser. Any failure is printed, and the response is
			// returned as filled so far.
			String jsonString = jsonObject.getString("walkingCircleApply");
			response.bean = JSONObject.parseObject(jsonString, WalkingCircleUserApplyBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
