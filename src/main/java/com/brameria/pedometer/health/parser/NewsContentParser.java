/*
 * Parses a JSON reply into a NewsContentResponse: errCode and msg go to the base fields, and the
 * nested "news" object becomes a single NewsListBean.
 */
package com.brameria.pedometer.health.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.health.bean.NewsListBean;
import com.brameria.pedometer.health.response.NewsContentResponse;

public class NewsContentParser extends BaseParser<NewsContentResponse>
{

	@Override
	public NewsContentResponse parse(String json)
	{
		JSONObject jsonObject = JSONObject.parseObject(json);
		NewsContentResponse response = new NewsContentResponse();
		response.code = jsonObject.getIntValue("errCode");
		response.msg = jsonObject.getString("msg");
		String news = jsonObject.getString("news");
		// The nested object is read back as text and parsed again into the bean; when "news" is
		// missing or empty, bean stays null.
		if (!TextUtils.isEmpty(news))
		{
			response.bean = JSONObject.parseObject(news, NewsListBean.class);
		}
		return response;
	}

}
