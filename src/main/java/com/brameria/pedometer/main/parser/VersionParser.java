/*
 * Maps the whole reply onto a ScoreResponse, then sets code and msg from errCode and msg and
 * parses the nested version string into a Version.
 */
package com.brameria.pedometer.main.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.main.bean.ScoreResponse;
import com.brameria.pedometer.main.bean.Version;

public class VersionParser extends BaseParser<ScoreResponse> {

	@Override
	public ScoreResponse parse(String result) {
		ScoreResponse t = null;
		try {
			JSONObject object = JSONObject.parseObject(result);
			// The generic mapping runs first so the explicit errCode and msg reads below override
			// whatever it filled in.
			t = JSONObject.parseObject(result, ScoreResponse.class);
			t.code = object.getIntValue("errCode");
			t.msg = object.getString("msg");
			String version = object.getString("version");
			t.version = JSONObject.parseObject(version, Version.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return t;
	}
}
