/*
 * Reads the home carousel reply into a CarouselPictureResponse. msg and code come from the top
 * level, and the "list" array is kept as plain strings in beanList.
 */
package com.brameria.pedometer.vipserver.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.framework.parser.BaseParser;
import com.brameria.pedometer.vipserver.bean.CarouselPictureResponse;

/**
 * @describe 首页轮播图接口解析类
 * 
 */
public class CarouselPictureParser extends BaseParser<CarouselPictureResponse> {

	@Override
	public CarouselPictureResponse parse(String paramString) {
		// The response is created before the try block and every exception is caught, so callers
		// always get a non-null object. After a failure, some of its fields may be left unset.
		CarouselPictureResponse carouselPictureResponse = new CarouselPictureResponse();
		try {
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			carouselPictureResponse.msg = jsonObject.getString("msg");
			carouselPictureResponse.code = jsonObject.getIntValue("errCode");
			String jsonString = jsonObject.getString("list");
			carouselPictureResponse.beanList = JSONObject.parseArray(jsonString, String.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return carouselPictureResponse;
	}

}
