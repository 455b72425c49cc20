/*
 * Reads a StatisticBean from a JSON reply: a nested list of StatisticBean, a percent value and
 * errCode.
 */
package com.brameria.pedometer.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.main.bean.StatisticBean;

public class StatisticParser extends BaseParser<StatisticBean>{

	@Override
	public StatisticBean parse(String json) {
		StatisticBean bean = new StatisticBean();
		// Fields are set in order list, percent, code; if reading percent fails, code stays unset
		// but the bean is still returned.
		try {
			JSONObject object = JSONObject.parseObject(json);
			bean.beanList = JSONObject.parseArray(object.getString("list"), StatisticBean.class);
			bean.percent = object.getFloat("percent");
			bean.code = object.getInteger("errCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

}
