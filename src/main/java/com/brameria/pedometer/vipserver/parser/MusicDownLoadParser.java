/*
 * Reads a paged prize list. The reply is bound to a WeiNewsResponse, and code, msg, currentPage
 * and pageSize are copied from the top level. The prizeList array is parsed as PrizeListBean
 * items.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;

/**
 * @describe 分页获取奖品列表
 * 
 */
public class MusicDownLoadParser extends BaseParser<WeiNewsResponse> {

	@Override
	public WeiNewsResponse parse(String paramString) {
		WeiNewsResponse response = null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response = JSONObject.parseObject(paramString, WeiNewsResponse.class);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// getIntValue turns a missing paging key into 0 rather than failing.
			response.currentPage = jsonObject.getIntValue("currentPage");
			response.pageSize = jsonObject.getIntValue("pageSize");
			
			// This fills the same prizeList field that AwardListParse fills from lastPrizeList,
			// here taken from a key that is itself named prizeList.
			String prizeList = jsonObject.getString("prizeList");
			response.prizeList = JSONObject.parseArray(prizeList, PrizeListBean.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
