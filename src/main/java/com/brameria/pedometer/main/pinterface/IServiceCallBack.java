package com.brameria.pedometer.main.pinterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * 服务回调
 */
public interface IServiceCallBack
{

	/**
	 * 跨天刷新
	 */
	public void nextDay();

	/**
	 * 计步服务接受定位
	 * 
	 * @param aMapLocation
	 */
	public void locationChange(AMapLocation aMapLocation);

	/**
	 * 更换地图区间缩放级别
	 */
	public void changeBound(LatLngBounds latLngBounds);

	/**
	 * 初始化轨迹
	 */
	public void initPoline();

	/**
	 * 获取系统的计步
	 * 
	 */
	public void stepsChanged(int count);

	/**
	 * 获取速度
	 * 
	 * @param speed
	 */
	public void speedChanged(String speed, float num);

	/**
	 * 通知距离变化
	 * 
	 * @param distance
	 */
	public void notifyDistance(float distance);

	/**
	 * 重画轨迹
	 * 
	 * @param lines
	 * @param currentLine
	 */
	public void setPoints(ArrayList<PolylineOptions> lines, PolylineOptions currentLine);

}
