/*
 * Fills a WeiNewsResponse with the reply status and the "newslist" array bound to WeiNewsBean
 * items.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.WeiNewsBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;

public class WeiNewsParser extends BaseParser<WeiNewsResponse> {

	@Override
	public WeiNewsResponse parse(String paramString) {
		WeiNewsResponse response = new WeiNewsResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");

			// The array is read as text and parsed again. Only JSONException is caught, which
			// leaves the response partly filled, while other exceptions reach the caller.
			String newslist = jsonObject.getString("newslist");
			response.newslist = JSONObject.parseArray(newslist, WeiNewsBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
