/*
 * Reads errCode and credits from a JSON reply into a ScoreResponse.
 */
package com.brameria.pedometer.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.main.bean.ScoreResponse;

public class ScoreParser extends BaseParser<ScoreResponse> {

	@Override
	public ScoreResponse parse(String json) {
		ScoreResponse bean = new ScoreResponse();
		// The bean is created before the try, so any parse failure is printed and a partly filled,
		// non-null bean is returned.
		try {
			JSONObject ja = JSONObject.parseObject(json);
			bean.code = ja.getInteger("errCode");
			bean.credits = ja.getInteger("credits");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}
