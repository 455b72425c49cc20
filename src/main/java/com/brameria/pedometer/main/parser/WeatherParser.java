/*
 * Parses the nested weatherJSON string into a Weather, then sets code and msg on it from errCode
 * and msg.
 */
package com.brameria.pedometer.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.main.bean.Weather;

public class WeatherParser extends BaseParser<Weather>{

	@Override
	public Weather parse(String json) {
		Weather bean = null;
		// bean stays null until weatherJSON parses, so a failure before then is printed and null
		// is returned.
		try {
			JSONObject obj = JSONObject.parseObject(json);
			bean = JSONObject.parseObject(obj.getString("weatherJSON"), Weather.class);
			bean.code = obj.getIntValue("errCode");
			bean.msg = obj.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

}
