/*
 * Turns a JSON response into a CommentBean by binding the fields of its "post" object, then
 * copying the top-level errCode and msg onto that bean.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.CommentBean;

public class CommentBeanParser extends BaseParser<CommentBean> {
	@Override
	public CommentBean parse(String json) {
		CommentBean bean = null;
		try {
			JSONObject jsonObj = JSONObject.parseObject(json);
			JSONObject topicObject = jsonObj.getJSONObject("post");
			if (topicObject != null) {
				bean = JSON.parseObject(topicObject.toJSONString(), CommentBean.class);
			}
			if (bean == null) {
				bean = new CommentBean();
			}
			bean.code = jsonObj.getIntValue("errCode");
			bean.msg = jsonObj.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

}
