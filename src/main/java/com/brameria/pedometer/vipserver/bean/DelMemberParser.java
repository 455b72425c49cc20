/*
 * Turns a JSON reply into a DelNoteResponse that holds only the message and the error code.
 */
package com.brameria.pedometer.vipserver.bean;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;

/** 
 * 删除圈友解析
 */
public class DelMemberParser extends BaseParser<DelNoteResponse> {

	@Override
	public DelNoteResponse parse(String paramString) {
		DelNoteResponse info = new DelNoteResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			info.msg = jsonObject.getString("msg");
			// The errCode key becomes code; fastjson's getIntValue gives 0 when the key is absent.
			info.code = jsonObject.getIntValue("errCode");
		} catch (Exception e) {
			// A parse failure stops here, so the caller still gets a response, with fields left at
			// their defaults or only partly set.
			e.printStackTrace();
		}
		return info;
	}

}
