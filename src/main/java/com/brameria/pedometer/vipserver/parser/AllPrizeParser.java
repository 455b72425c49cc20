/*
 * Reads the prize overview reply. The whole reply is bound to a WeiNewsResponse, and code and msg
 * are taken from errCode and msg. The three arrays monthPrizeList, quarterPrizeList and
 * yearPrizeList are each read again as lists of AllPrizeBean.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.AllPrizeBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;

/**
 * @describe 获取抽奖数据
 * 
 */
public class AllPrizeParser extends BaseParser<WeiNewsResponse> {

	@Override
	public WeiNewsResponse parse(String paramString) {
		WeiNewsResponse response = null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response = JSONObject.parseObject(paramString, WeiNewsResponse.class);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			
			// Each array is fetched as JSON text and parsed again with its element type given
			// explicitly. The result overwrites whatever the first binding left in that field.
			String monthPrizeList = jsonObject.getString("monthPrizeList");
			response.monthPrizeList = JSONObject.parseArray(monthPrizeList, AllPrizeBean.class);
			
			String quarterPrizeList = jsonObject.getString("quarterPrizeList");
			response.quarterPrizeList = JSONObject.parseArray(quarterPrizeList, AllPrizeBean.class);

			String yearPrizeList = jsonObject.getString("yearPrizeList");
			response.yearPrizeList = JSONObject.parseArray(yearPrizeList, AllPrizeBean.class);
		} catch (JSONException e) {
			// A JSONException is printed and the method returns null, or the partly filled
			// response, depending on where parsing stopped.
			e.printStackTrace();
		}
		return response;
	}

}
