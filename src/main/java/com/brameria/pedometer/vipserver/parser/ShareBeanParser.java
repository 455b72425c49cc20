/*
 * Builds a ShareBean from the reply's "status" object, then stamps it with the top-level "errCode"
 * and "msg". The result is null when "status" is absent or a JSONException is caught.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.ShareBean;

public class ShareBeanParser extends BaseParser<ShareBean> {

	@Override
	public ShareBean parse(String paramString) {
		ShareBean response = null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);

			JSONObject subObject = jsonObject.getJSONObject("status");
			if (subObject != null) {
				response = JSON.parseObject(subObject.toJSONString(), ShareBean.class);
			}
			// Status fields are copied only when a bean exists, so a reply without "status" yields
			// null rather than a bean holding just the status.
			if (response != null) {
				response.code = jsonObject.getIntValue("errCode");
				response.msg = jsonObject.getString("msg");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
