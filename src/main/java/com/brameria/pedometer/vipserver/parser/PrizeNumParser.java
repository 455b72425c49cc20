/*
 * Reads the prize-winner reply into a PrizeNumResponse. code and msg come from errCode and msg,
 * and lastPrizeListInfo and prizeListInfo are kept as raw strings.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.PrizeNumResponse;

/**
 * @describe 中奖人
 * 
 */
public class PrizeNumParser extends BaseParser<PrizeNumResponse> {

	@Override
	public PrizeNumResponse parse(String paramString) {
		PrizeNumResponse response = new PrizeNumResponse();
		try {
			JSONObject obj = JSONObject.parseObject(paramString);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			// These two values are stored as text without further parsing, and getString gives
			// null for a missing key.
			response.lastPrizeListInfo = obj.getString("lastPrizeListInfo");
			response.prizeListInfo = obj.getString("prizeListInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
