/*
 * One class serves every level of a nested JSON weather reply: results, index and weather_data are
 * lists of Weather again. Each level fills only its own fields, and the rest stay null or zero.
 */
package com.brameria.pedometer.main.fragment.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

public class Weather extends BaseResponse {

	private static final long serialVersionUID = 1L;

	public String date;

	public int error;

	public String status;

	public List<Weather> results;

	public String currentCity;

	public String pm25;

	public List<Weather> index;

	public String des;

	public String tipt;

	public String title;

	public String zs;

	public List<Weather> weather_data;

	public String dayPictureUrl;

	public String nightPictureUrl;

	public String temperature;

	public String weather;

	public String wind;

	/**
	 * Nested lists print through their own toString, so deep replies produce long strings.
	 */
	@Override
	public String toString() {
		return "Weather [date=" + date + ", error=" + error + ", status="
				+ status + ", results=" + results + ", currentCity="
				+ currentCity + ", pm25=" + pm25 + ", index=" + index
				+ ", des=" + des + ", tipt=" + tipt + ", title=" + title
				+ ", zs=" + zs + ", weather_data=" + weather_data
				+ ", dayPictureUrl=" + dayPictureUrl + ", nightPictureUrl="
				+ nightPictureUrl + ", temperature=" + temperature
				+ ", weather=" + weather + ", wind=" + wind + "]";
	}

}
