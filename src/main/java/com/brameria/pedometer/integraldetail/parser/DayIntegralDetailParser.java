/*
 * Turns a JSON reply into a DayIntegralDetailResponse. errCode and msg are copied onto code and
 * msg, and the list field, when present, becomes a list of IntegralDetaiLBean.
 */
package com.brameria.pedometer.integraldetail.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.integraldetail.bean.DayIntegralDetailResponse;
import com.brameria.pedometer.integraldetail.bean.IntegralDetaiLBean;

public class DayIntegralDetailParser extends BaseParser<DayIntegralDetailResponse> {

	@Override
	public DayIntegralDetailResponse parse(String json) {

		JSONObject jsonobject = JSONObject.parseObject(json);

		DayIntegralDetailResponse response = new DayIntegralDetailResponse();
		response.code = jsonobject.getIntValue("errCode");
		response.msg = jsonobject.getString("msg");

		String list = jsonobject.getString("list");

		// When list is absent or empty, beans keeps its default value instead of being parsed.
		if (!TextUtils.isEmpty(list)) {
			response.beans = JSONObject.parseArray(list, IntegralDetaiLBean.class);

		}

		return response;
	}

}
