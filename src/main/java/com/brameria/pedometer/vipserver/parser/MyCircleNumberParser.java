/*
 * Reads a reply that carries only a status, copying errCode and msg into code and msg of a new
 * MyCircleNumberResponse.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.MyCircleNumberResponse;

/**
 * @describe 解析 附近A(B) 添加user 返回结构
 * 
 */
public class MyCircleNumberParser extends BaseParser<MyCircleNumberResponse> {

	@Override
	public MyCircleNumberResponse parse(String paramString) {
		MyCircleNumberResponse response = new MyCircleNumberResponse();
		try {
			JSONObject obj = JSONObject.parseObject(paramString);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
