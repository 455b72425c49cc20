/*
 * Shows the home-screen weather panel. The constructor inflates weather_info_view into this
 * LinearLayout, initView looks up five TextViews, and each public setter writes its string
 * straight into one of them. The context must be an Activity, because it is cast to one in order
 * to reach the layout inflater.
 */
package com.brameria.pedometer.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;

/**
 * 首页天气温度显示
 * */
public class WeatherInfoView extends LinearLayout {

	private Activity mActivity;
	private TextView tv_temperature;
	private TextView tv_city_date;
	private TextView tv_wind;
	private TextView tv_pm;
	private TextView tv_district;

	public WeatherInfoView(Context context) {
		this(context, null);
	}

	public WeatherInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeatherInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Throws ClassCastException unless the view is created from an Activity.
		mActivity = (Activity) context;
		mActivity.getLayoutInflater().inflate(R.layout.weather_info_view, this, true);
		initView();
	}

	private void initView() {
		// These lookups must follow inflation; any setter called before this point would hit a
		// null field.
		tv_temperature = (TextView) findViewById(R.id.tv_temperature);
		tv_city_date = (TextView) findViewById(R.id.tv_city_date);
		tv_wind = (TextView) findViewById(R.id.tv_wind);
		tv_pm = (TextView) findViewById(R.id.tv_pm);
		tv_district = (TextView) findViewById(R.id.tv_district);
	}

	/**
	 * 温度
	 * */
	public void setTemperature(String temperature) {
		tv_temperature.setText(temperature);
	}

	/**
	 * 城市和日期
	 * */
	public void setCityDate(String cityDate) {
		tv_city_date.setText(cityDate);
	}

	/**
	 * 风向
	 * */
	public void setWind(String wind) {
		tv_wind.setText(wind);
	}

	/**
	 * PM2.5
	 * */
	public void setPm(String pm) {
		tv_pm.setText(pm);
	}
	
	/**
	 * 区域
	 * */
	public void setDistrict(String district) {
		tv_district.setText(district);
	}

}
