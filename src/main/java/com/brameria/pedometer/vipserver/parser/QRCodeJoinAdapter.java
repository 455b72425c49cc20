/*
 * Turns a server reply into a QRCodeJoinCircle holding only the status text from "msg" and the
 * status number from "errCode". Any exception during parsing is printed, and the object is still
 * returned with whatever was set.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.QRCodeJoinCircle;

public class QRCodeJoinAdapter extends BaseParser<QRCodeJoinCircle> {

	@Override
	public QRCodeJoinCircle parse(String paramString) {
		QRCodeJoinCircle reponse = new QRCodeJoinCircle();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			reponse.msg = jsonObject.getString("msg");
			// getIntValue yields 0 when errCode is absent.
			reponse.code = jsonObject.getIntValue("errCode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reponse;
	}

}
