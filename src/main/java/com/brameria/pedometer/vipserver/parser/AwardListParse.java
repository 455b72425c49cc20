/*
 * Reads the cash draw home reply into a WeiNewsResponse, with code and msg taken from errCode and
 * msg. It also fills two PrizeListBean lists, parsed from the lastPrizeList and morePrizeList
 * arrays.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;

/**
 * @describe 获取 现金抽奖 首页数据
 * 
 */
public class AwardListParse extends BaseParser<WeiNewsResponse> {

	@Override
	public WeiNewsResponse parse(String paramString) {
		WeiNewsResponse response = null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response = JSONObject.parseObject(paramString, WeiNewsResponse.class);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			
			// The server key lastPrizeList fills the field prizeList, whose name differs from the
			// key; morePrizeList keeps the same name as its key.
			String prizeList = jsonObject.getString("lastPrizeList");
			response.prizeList = JSONObject.parseArray(prizeList, PrizeListBean.class);
			
			String morePrizeList = jsonObject.getString("morePrizeList");
			response.morePrizeList = JSONObject.parseArray(morePrizeList, PrizeListBean.class);
			
		} catch (JSONException e) {
			// A failure is printed, and the caller then gets null or a response with only the
			// fields set before the failure.
			e.printStackTrace();
		}
		return response;
	}

}
