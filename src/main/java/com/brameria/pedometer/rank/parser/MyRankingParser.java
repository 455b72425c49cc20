/*
 * Turns the ranking JSON reply into a MyRankingResponse, copying errCode into code and msg into
 * msg. The myranking object is mapped onto MyRankingInfoBean.
 */
package com.brameria.pedometer.rank.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.rank.bean.MyRankingInfoBean;
import com.brameria.pedometer.rank.response.MyRankingResponse;

public class MyRankingParser extends BaseParser<MyRankingResponse> {

	@Override
	public MyRankingResponse parse(String json) {
		MyRankingResponse response = new MyRankingResponse();
		JSONObject jsonObject = JSONObject.parseObject(json);
		// fastjson's getIntValue returns 0 when errCode is missing.
		response.code = jsonObject.getIntValue("errCode");
		response.msg = jsonObject.getString("msg");
		String rankingstr = jsonObject.getString("myranking");
		// When myranking is missing or empty, bean stays null, so callers must check for null
		// before reading it.
		if (!TextUtils.isEmpty(rankingstr)) {
			response.bean = JSONObject.parseObject(rankingstr, MyRankingInfoBean.class);
		}
		return response;
	}

}
