/*
 * Unit test for a cubic calories-per-second formula: at speed 1 and weight 60 the polynomial gives
 * 43.996 - 115 + 119.86 = 48.856, and 48.856 × 60 / 60 matches the assertion.
 */
package com.brameria.pedometer.test;

import android.test.AndroidTestCase;

import junit.framework.Assert;

/**
 * 测试类
 */
public class Test extends AndroidTestCase {

	/**
	 * 根据速度计算每秒的卡路里
	 *
	 * @param speed 速度
	 * @param weight 体重 
	 * @return 每秒的卡路里
     */
	public double calPerSecOfSpeed(float speed, float weight) {
		double calorPerSecond = (43.996 * Math.pow(speed, 3) - 115
				* Math.pow(speed, 2) + 119.86 * speed)
				* weight / 60;
		return calorPerSecond;
	}
	public void test() {
        double sum = calPerSecOfSpeed(1, 60);
		Assert.assertEquals(48.856, sum, 1e-6);
	}
	public void test1() {
	}

}
