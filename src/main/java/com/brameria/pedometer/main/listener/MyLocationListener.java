/*
 * Interface for receiving a step length, plus weather description, temperature and wind power as
 * strings.
 */
package com.brameria.pedometer.main.listener;

public interface MyLocationListener {

	void setStepLength(float length);

	void initWeatherUI(String desc, String temperature, String windPower);
}
