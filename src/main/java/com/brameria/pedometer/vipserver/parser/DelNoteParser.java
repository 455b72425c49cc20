/*
 * Reads the note deletion reply, keeping only msg and errCode as msg and code of a new
 * DelNoteResponse.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.DelNoteResponse;

/**
 * @describe 删除笔记
 * 
 */
public class DelNoteParser extends BaseParser<DelNoteResponse> {

	@Override
	public DelNoteResponse parse(String paramString) {
		DelNoteResponse res = new DelNoteResponse();
		try {
			JSONObject obj = JSONObject.parseObject(paramString);
			res.msg = obj.getString("msg");
			res.code = obj.getIntValue("errCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

}
