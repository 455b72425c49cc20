/*
 * Reads errCode, msg, miles, task and their two info strings from a JSON reply into a
 * TipUserFinishInfoResponse.
 */
package com.brameria.pedometer.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.main.bean.TipUserFinishInfoResponse;

public class TipUserFinishInfoParser extends BaseParser<TipUserFinishInfoResponse>{

	@Override
	public TipUserFinishInfoResponse parse(String result) {
		TipUserFinishInfoResponse response= new TipUserFinishInfoResponse();
		// Fields are set top to bottom; a failure partway leaves the later ones unset, and the
		// response is still returned rather than null.
		try {
			JSONObject obj = JSONObject.parseObject(result);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			response.miles = obj.getDoubleValue("miles");
			response.task = obj.getIntValue("task");
			response.milesInfo = obj.getString("milesInfo");
			response.taskInfo = obj.getString("taskInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
