/*
 * Fills a ShareResponse with the reply status and a list of ShareBean taken from the nested path
 * statusList.dataList. Each level is null-checked, so a missing statusList or dataList leaves
 * beans at its default.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.ShareBean;
import com.brameria.pedometer.vipserver.bean.ShareResponse;

public class ShareResponseParser extends BaseParser<ShareResponse> {

	@Override
	public ShareResponse parse(String paramString) {
		ShareResponse response = null;
		try {
			response = new ShareResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			response.code = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");

			// Both levels of nesting must exist before the array is bound. The array is turned
			// back into text and parsed into ShareBean items.
			JSONObject subObject = jsonObject.getJSONObject("statusList");
			if (subObject != null) {
				JSONArray array = subObject.getJSONArray("dataList");
				if (array != null) {
					response.beans = JSON.parseArray(array.toJSONString(), ShareBean.class);
				}
			}

		} catch (JSONException e) {
			// Only JSONException is caught, and the response keeps whatever fields were set before
			// the failure.
			e.printStackTrace();
		}
		return response;
	}
}
