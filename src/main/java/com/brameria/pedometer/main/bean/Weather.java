/*
 * Models weather data with one recursive class. results, weather_data for future days and index
 * for living indices each hold further Weather objects, which fill whichever shared fields apply
 * to them. error and status sit beside results, and the remaining fields carry the date,
 * temperature, weather, wind, PM2.5 and picture links.
 */
package com.brameria.pedometer.main.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * @todo:天气实体类
 *
 */
public class Weather extends BaseResponse {
	private static final long serialVersionUID = 1L;
	// 今天
	public String date;
	public String tipt;
	public String title;
	public String zs;
	public String temperature;
	public String weather;
	public String wind;
	// 未来天气
	public List<Weather> weather_data;
	public String dayPictureUrl;
	public String nightPictureUrl;

	public String pm25;
	// 生活指数
	public List<Weather> index;
	public String des; 

	public int error;
	public String status;
	public List<Weather> results;
	public String currentCity;


	@Override
	public String toString() {
		// Prints every field. The nested lists print through their own toString, so each nested
		// Weather is expanded in turn.
		return "Weather [date=" + date + ", error=" + error + ", status=" + status + ", results=" + results
				+ ", currentCity=" + currentCity + ", pm25=" + pm25 + ", index=" + index + ", des=" + des + ", tipt="
				+ tipt + ", title=" + title + ", zs=" + zs + ", weather_data=" + weather_data + ", dayPictureUrl="
				+ dayPictureUrl + ", nightPictureUrl=" + nightPictureUrl + ", temperature=" + temperature + ", weather="
				+ weather + ", wind=" + wind + "]";
	}
	
	
	
	
}
