/*
 * Turns a JSON reply into a CloudImgBean, whose urls text CloudImgActivity unpacks, and copies the
 * top-level errCode into its code field.
 */
package com.brameria.pedometer.login.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.login.bean.CloudImgBean;

public class CloudParser extends BaseParser<CloudImgBean> {

	@Override
	public CloudImgBean parse(String result) {
		CloudImgBean info = null;
		// Exceptions are printed and swallowed, so callers get null or a bean whose code was never
		// set.
		try {
			JSONObject obj1 = JSONObject.parseObject(result);
			info = JSON.parseObject(result, CloudImgBean.class);
			info.code = obj1.getInteger("errCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

}
