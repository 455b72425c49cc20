/*
 * Reads one page of the prize-winner history. The reply is bound to a WeiNewsResponse, then code,
 * msg, currentPage and pageSize are copied from the top level. historyPrizedList is parsed again
 * as a list of PrizeListBean.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;

/**
 * @describe 获取 现金抽奖 历史中奖列表
 * 
 */
public class AwardHistoryParser extends BaseParser<WeiNewsResponse> {

	@Override
	public WeiNewsResponse parse(String paramString) {
		WeiNewsResponse response = null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response = JSONObject.parseObject(paramString, WeiNewsResponse.class);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// getIntValue gives 0 when a key is absent, so a reply without currentPage reads as
			// page 0 and one without pageSize as size 0.
			response.currentPage=jsonObject.getIntValue("currentPage");
			response.pageSize=jsonObject.getIntValue("pageSize");
			// The history array is taken as raw text and bound with an explicit element type,
			// replacing the field set by the first binding.
			String historyPrizedList = jsonObject.getString("historyPrizedList");
			response.historyPrizedList = JSONObject.parseArray(historyPrizedList, PrizeListBean.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
