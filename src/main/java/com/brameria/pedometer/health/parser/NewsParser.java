/*
 * Parses a JSON reply into a NewsResponse: errCode and msg go to the base fields, and the
 * "newslist" array becomes a list of NewsListBean.
 */
package com.brameria.pedometer.health.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.health.bean.NewsListBean;
import com.brameria.pedometer.health.response.NewsResponse;

public class NewsParser extends BaseParser<NewsResponse>
{

	@Override
	public NewsResponse parse(String json)
	{
		JSONObject jsonObject = JSONObject.parseObject(json);
		NewsResponse response = new NewsResponse();
		response.code = jsonObject.getIntValue("errCode");
		response.msg = jsonObject.getString("msg");
		String list = jsonObject.getString("newslist");
		// A missing or empty "newslist" leaves list null rather than empty, so callers must check
		// for null.
		if (!TextUtils.isEmpty(list))
		{
			response.list = JSONObject.parseArray(list, NewsListBean.class);
		}
		return response;
	}
}
