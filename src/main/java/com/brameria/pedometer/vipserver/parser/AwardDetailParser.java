/*
 * Reads a cash draw detail reply into a WeiNewsResponse. code and msg come from errCode and msg,
 * and the nested "prize" object becomes a single PrizeListBean.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;

/**
 * @describe 获取 现金抽奖 详情
 * 
 */
public class AwardDetailParser extends BaseParser<WeiNewsResponse> {

	@Override
	public WeiNewsResponse parse(String paramString) {
		WeiNewsResponse response = null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response = JSONObject.parseObject(paramString, WeiNewsResponse.class);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// The prize object is read as text and bound again as a PrizeListBean, and the result
			// replaces the prize field left by the first binding.
			String prize = jsonObject.getString("prize");
			response.prize = JSONObject.parseObject(prize, PrizeListBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
