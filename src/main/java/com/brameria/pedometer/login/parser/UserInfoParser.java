/*
 * Reads an upload reply into an UpLoadingImageResponse: the optional "user" object becomes a
 * UserInfo, and errCode and msg are copied across.
 */
package com.brameria.pedometer.login.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.uploadimage.UpLoadingImageParser;
import com.brameria.pedometer.framework.uploadimage.UpLoadingImageResponse;
import com.brameria.pedometer.login.bean.UserInfo;

/**
 * 封装返回参数
 */
public class UserInfoParser extends UpLoadingImageParser {

	@Override
	public UpLoadingImageResponse parse(String result) {
		UpLoadingImageResponse response = null;
		try {
			// Made before parsing, so even unparseable text yields a response object rather than
			// null.
			response = new UpLoadingImageResponse();
			UserInfo info = null;
			JSONObject obj = JSONObject.parseObject(result);
			JSONObject obj1 = obj.getJSONObject("user");
			// A reply without a "user" object leaves userInfo null, while code and msg are still
			// filled.
			if (obj1 != null) {
				info = JSON.parseObject(obj1.toJSONString(), UserInfo.class);
			}
			response.userInfo = info;
			response.code = obj.getInteger("errCode");
			response.msg = obj.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
