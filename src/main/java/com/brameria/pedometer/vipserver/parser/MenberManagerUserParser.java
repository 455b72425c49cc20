/*
 * Reads the member management reply into a MemberManagerUserResponse. msg and code come from the
 * top level, and the "list" array becomes WalkingCircleMemberManagerBean items in beans.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.MemberManagerUserResponse;
import com.brameria.pedometer.vipserver.bean.WalkingCircleMemberManagerBean;

/**
 * @describe 成员管理 用戶信息列表
 * 
 */
public class MenberManagerUserParser extends BaseParser<MemberManagerUserResponse> {

	@Override
	public MemberManagerUserResponse parse(String paramString) {
		MemberManagerUserResponse response = new MemberManagerUserResponse();
		try {
			JSONObject obj = JSONObject.parseObject(paramString);
			response.msg = obj.getString("msg");
			response.code = obj.getIntValue("errCode");
			String jsonsString = obj.getString("list");
			response.beans = JSONObject.parseArray(jsonsString, WalkingCircleMemberManagerBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
