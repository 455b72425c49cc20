/*
 * Turns AMap location fixes into a walking track, a daily distance and a speed. Each fix goes from
 * onLocationChanged through showLocationStatus to dealWithGPS. When recording is switched on and
 * the fix is accurate, setValiblePoint keeps a two-point window and accumulates short hops. It
 * then hands each counted hop to validData for a speed check before the point is drawn into the
 * current polyline. Results go to the registered ILocationCallBack. A 20 s handler loop pushes the
 * map bounds, and a one-shot 10 s handler drops from high-accuracy to device-sensor mode. setText
 * must be called before the first fix arrives, because showLocationStatus writes to that TextView
 * unconditionally.
 */
package com.brameria.pedometer.main.stepservice;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.brameria.pedometer.R;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.util.PreferenceUtils;

import java.util.ArrayList;

public class GDLocation implements AMapLocationListener {
	private Context mContext;

	/**
	 * 定位有效，判断精度值<=30，返回true
	 */
	private boolean bGpsValid = false;

	/** 记录是否开启运动轨迹 */
	private boolean bOnOFF = false;
	private static final int ACCURACY_VALID = 30;// GPS精度

	/**
	 * Sliding window of the last two accepted points: index 0 is the older point and index 1 is
	 * the newer one; setValiblePoint shifts or overwrites it.
	 */
	private LatLng[] latLng = new LatLng[2];
	/**
	 * 记录有效距离的次数，为1时校验速度，速度有效则画线，否则丢弃该段距离
	 */
	private int iValidCount = 0;

	private static final int VALID_DISTANCE = 20;
	/**
	 * 定位更新频率
	 */
	private static final long LOCATION_TIME = 2000;
	/** 两次定位坐标点不能超过此值，超过则重新开始计算显示范围 */
	private static final float MAX_DIFF_DISTANCE = 1000F;

	/** 定位最大速度，超出表示无效，不计入总里程 单位：m/s */
	private static final float MAX_SPEED = 3.5F;
	/** 定位最小速度，超出表示无效，不计入总里程 单位：m/s */
	private static final float MIN_SPEED = 0F;
	/**
	 * Distance gathered since the last speed check; validData zeroes it after each check.
	 */
	private float mDistance = 0F;

	/** 当天总的步行距离,单位:米 */
	private float mTotalDistanceThisDay = 0F;

	/**
	 * Set back to true by setLocationMode, so the window and start time are reseeded after a mode
	 * switch.
	 */
	private boolean firstLocation = true;

	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationClientOption;

	private ILocationCallBack mLocationCallBack;

	/** 当前的位置 */
	private LatLng thisLatLng;
	/** 存放轨迹的集合 */
	private ArrayList<PolylineOptions> polylineOptionsList = new ArrayList<PolylineOptions>();
	/** 画线时使用 */
	private PolylineOptions polylineOptions;

	/**
	 * Rebuilt from builder on every drawn point and read by the 20 s timer; it stays null until
	 * the first point is drawn.
	 */
	private LatLngBounds bounds;
	private LatLngBounds.Builder builder;

	private boolean bHighAccuracyMode;

	private long startTime, endTime;

	private TextView tv_gps;

	public GDLocation(Context context) {
		super();
		this.mContext = context;
		// In low-power mode, doTimer_weather starts high accuracy first; setLocationMode sees a
		// different mode and restarts the client.
		bHighAccuracyMode = PreferenceUtils.getInstance(context).getIsHightAccuracy();

		if (bHighAccuracyMode) {
			startLocation(bHighAccuracyMode);
		} else {
			doTimer_weather();
		}
		// The callback is not yet set here, so this first polyline is created without notifying
		// anyone.
		initPoline();
		initBound();
	}

	/**
	 * 开始定位
	 */
	public void startLocation(boolean bHighAccuracy) {
		this.bHighAccuracyMode = bHighAccuracy;

		// If a client already exists, only the flag changes and the running client keeps its old
		// mode; setLocationMode therefore calls stopLocation first, which nulls the client.
		if (null == mLocationClient) {
			mLocationClient = new AMapLocationClient(mContext);
			mLocationClient.setLocationListener(this);

			mLocationClientOption = new AMapLocationClientOption();
			mLocationClientOption.setOnceLocation(false);
			mLocationClientOption.setInterval(LOCATION_TIME);
			mLocationClientOption.setLocationMode(bHighAccuracyMode
					? AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
					: AMapLocationClientOption.AMapLocationMode.Device_Sensors);

			mLocationClient.setLocationOption(mLocationClientOption);

			mLocationClient.startLocation();
		}
	}

	private void showLocationStatus(AMapLocation amapLocation) {
		boolean bGpsOpen = NetUtil.isOpenGps(mContext);
		// 如果精度值不大于ACCURACY_VALID，认为定位成功
		if (0 < amapLocation.getAccuracy() && amapLocation.getAccuracy() <= ACCURACY_VALID) {
			// A fix counts only when 0 < accuracy ≤ 30 m; an accuracy of 0, meaning unknown, is
			// treated as not located.
			bGpsValid = true;
			tv_gps.setText((bGpsOpen ? "GPS已开启 " : "GPS未开启") + "\t已定位，精度值" + ((int) amapLocation.getAccuracy()));
		} else {
			bGpsValid = false;
			tv_gps.setText((bGpsOpen ? "GPS已开启 " : "GPS未开启") + "\t未定位，精度值" + ((int) amapLocation.getAccuracy()));
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Order matters: bGpsValid is computed here before notifyGPS and dealWithGPS read it,
			// and locationChange fires only after any track callbacks.
			showLocationStatus(amapLocation);

			if (null != mLocationCallBack) {
				mLocationCallBack.notifyGPS(bGpsValid);
			}
			dealWithGPS(amapLocation);
			if (null != mLocationCallBack) {
				mLocationCallBack.locationChange(amapLocation);
			}
		}
	}

	/**
	 * 定位模式，设置高精度模式（true），低耗能模式（false）
	 */
	public void setLocationMode(boolean bHightAccuracy) {
		// Does nothing if the mode is unchanged, so repeated calls do not restart the client.
		if (bHightAccuracy != bHighAccuracyMode) {
			stopLocation();
			firstLocation = true;
			startLocation(bHightAccuracy);
		}

	}

	/**
	 * GPS定位处理
	 */
	private void dealWithGPS(AMapLocation amapLocation) {
		if (bOnOFF && bGpsValid) {
			// 存放当前的位置信息
			thisLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

			// 第一次定位，存放以及开始时间
			if (firstLocation) {
				firstLocation = false;
				// Both slots hold the same point, so the first distance computed in
				// setValiblePoint is 0, which is valid.
				latLng[0] = thisLatLng;// 借用一下，防止出现异常
				latLng[1] = thisLatLng;
				startTime = System.currentTimeMillis();
				// Restarts the 20 s bounds loop; stopLocation also cancels it, so it restarts here
				// after each mode switch.
				stopTimmer();
				doTimer();
			}

			setValiblePoint(thisLatLng, latLng);
		}
	}

	/**
	 * 如果两次坐标距离不小于0，不大于20，则判断有效,反之无效
	 * 
	 * @param distance
	 *            两次坐标值
	 * @return true-有效 false-新的起始点
	 */
	private boolean judgeLastLastLatLng(float distance) {
		boolean isInValid = true;

		// A previous hop in [0, 20] m is valid; any longer hop marks a break in the track.
		if (!(distance >= 0 && distance <= VALID_DISTANCE)) {
			isInValid = false;

			// A jump over 1000 m discards the old bounds, so the map stops zooming out to cover
			// both areas.
			if (distance > MAX_DIFF_DISTANCE) {
				initBound();// 重新开始计算显示范围
			}
		}

		return isInValid;
	}

	/**
	 * 如果新的点到上一个点的距离不小于0，不大于20，则累计有效值
	 * 
	 * @param newLastDistance
	 *            最后两点的距离
	 */
	private void judgeNewLastLatLng(float newLastDistance) {
		// Hops outside [0, 20] m are dropped silently but still shift the window in the caller.
		if (newLastDistance >= 0 && newLastDistance <= VALID_DISTANCE) {
			mDistance += newLastDistance;
			mTotalDistanceThisDay += newLastDistance;
			iValidCount++;
		}

	}

	/**
	 * 开始新的一段轨迹
	 * 
	 * @param thisLatlng
	 *            当前点
	 * @param thisLatLng2
	 *            最后两个点
	 * @param newLastDistance
	 *            最后两个点之间的距离
	 */
	private void startNewTrack(LatLng thisLatlng, LatLng[] thisLatLng2, float newLastDistance) {
		// 移动位置
		thisLatLng2[0] = thisLatLng2[1];
		thisLatLng2[1] = thisLatlng;
		// Setting the count to 1 makes setValiblePoint call validData right away, which draws the
		// new point after the speed check.
		iValidCount = 1;

		initPoline();// 开始下一段轨迹

		// 画轨迹
		setUpMap(thisLatLng2[0]);
		mDistance += newLastDistance;
		mTotalDistanceThisDay += newLastDistance;

	}

	/**
	 * 累计新的点到倒数第二个点的有效距离
	 * 
	 * @param newLastDistance
	 *            新的点到倒数第二个点的距离
	 */
	private void judgeNewLastTwoLatLng(float newLastDistance) {
		iValidCount++;
		mDistance += newLastDistance;
		mTotalDistanceThisDay += newLastDistance;
	}

	/**
	 * 设置可用地址点,并作出封装
	 * 
	 * @param thisLatlng
	 *            新坐标
	 * @param lastLatLng
	 *            最后坐标
	 */
	private void setValiblePoint(LatLng thisLatlng, LatLng[] lastLatLng) {

		float newDistance = 0;// 最后两点距离
		float newLastDistance = 0;// 最新的点到上一个点的距离
		// 计算最后两点坐标之间的距离
		newDistance = AMapUtils.calculateLineDistance(lastLatLng[0], lastLatLng[1]);

		// 最后两个点间距离，有效
		boolean lastIn_valid = judgeLastLastLatLng(newDistance);

		// 最新的点到上一个点的距离
		newLastDistance = AMapUtils.calculateLineDistance(lastLatLng[1], thisLatlng);
		// 如果两点值不在范围内，那么重新判断，如果符合，那么作为新的起始点，如果不符合，那么删除上一点。以当前点为上一点参与第二次参与坐标判断
		if (lastIn_valid) {
			// Example: window points 8 m apart and a new point 5 m away: 5 is added, the count
			// becomes 1 and the window shifts.
			judgeNewLastLatLng(newLastDistance);

			// 移动位置
			lastLatLng[0] = lastLatLng[1];
			lastLatLng[1] = thisLatlng;
		} else {// 最后两个点距离，无效

			// Previous hop invalid but new hop short: the previous point is kept as the start of a
			// fresh segment.
			if (newLastDistance >= 0 && newLastDistance <= VALID_DISTANCE) {
				startNewTrack(thisLatlng, lastLatLng, newLastDistance);
			} else {

				// 最新的点到倒数第二个点的距离不小于0，不大于20，则累计有效值
				newLastDistance = AMapUtils.calculateLineDistance(lastLatLng[0], thisLatlng);
				if (newLastDistance >= 0 && newLastDistance <= VALID_DISTANCE) {
					judgeNewLastTwoLatLng(newLastDistance);
				}

				// 删除上一点坐标，以当前点为最后的点。
				lastLatLng[1] = thisLatlng;

			}

		}
		// 表示记录了1个有效距离，那么判断，是否符合要求（如果符合那么划线，否则，重新赋值）
		if (iValidCount == 1) {
			// validData resets the count to 0, so every hop that lifts the count from 0 is checked
			// on its own.
			validData(lastLatLng[1]);

		}
	}

	/**
	 * 数据可用，那么划线
	 * 
	 * @param thislatlng
	 *            终点
	 */
	private void validData(LatLng thislatlng) {

		// 参数初始化，准备下一个循环使用
		iValidCount = 0;

		// 计算速度，保留两位小数
		endTime = System.currentTimeMillis();
		long timeDiff = endTime - startTime;
		// timeDiff is in ms, so ×1000 gives m/s. Example: 6 m over 2000 ms gives 3.0 (valid); 8 m
		// gives 4.0 (rejected). A zero interval yields infinity or NaN, and both fail speedValid.
		float speed = mDistance * 1000 / timeDiff;
		// Rounds to two decimals: 3.456 → 345.6 → 346 → 3.46.
		float speedPerSecond = Math.round(speed * 100) / 100F;
		// 速度
		if (speedValid(speedPerSecond)) {
			setUpMap(thislatlng);

			if (null != mLocationCallBack) {
				mLocationCallBack.notifyDistanceAndSpeed(mTotalDistanceThisDay, speedPerSecond, timeDiff);
			}
		} else {
			// Removes the rejected distance from the daily total as well, since it was already
			// added there by the judge methods.
			mTotalDistanceThisDay -= mDistance;
		}

		mDistance = 0;
		startTime = System.currentTimeMillis();

	}

	private void setUpMap(LatLng thislatlng) {
		// Appends to the current segment only; earlier segments stay in polylineOptionsList
		// unchanged.
		polylineOptions.add(thislatlng);
		builder.include(thislatlng);
		bounds = builder.build();

		if (null != mLocationCallBack) {
			mLocationCallBack.setPoints(polylineOptionsList, polylineOptions);
		}

	}

	/**
	 * 速度在0~3.5之间（不含边界），有效
	 */
	private boolean speedValid(float speedPerSecond) {
		// Both bounds are exclusive, so a speed of exactly 0 (standing still) is rejected.
		return (MIN_SPEED < speedPerSecond && speedPerSecond < MAX_SPEED);
	}

	/**
	 * 初始化地图显示范围
	 */
	private void initBound() {
		builder = LatLngBounds.builder();
	}

	/**
	 * 添加线条
	 */
	private void initPoline() {
		final int width = DensityUtil.dip2px(mContext, 3f);

		PolylineOptions polylineOptionsTemp = new PolylineOptions().width(width).color(
				mContext.getResources().getColor(R.color.ringview_orange));

		// The list keeps every segment, and polylineOptions always points at its last entry.
		polylineOptionsList.add(polylineOptionsTemp);
		polylineOptions = polylineOptionsTemp;

		if (null != mLocationCallBack) {
			mLocationCallBack.initPoline();
		}

	}

	/**
	 * 定位初始化数据，总的距离，行程距离等
	 */
	public void initGDLocation() {
		// Does not reset the two-point window or iValidCount, so the next hop is measured from the
		// last point seen.
		polylineOptionsList.clear();
		initPoline();

		mTotalDistanceThisDay = 0F;
		mDistance = 0F;

		startTime = System.currentTimeMillis();

	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {

		if (null != mLocationClient) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		// Nulling the client lets the next startLocation build a new one with the new mode.
		mLocationClient = null;

		stopTimmer();
		// Also cancels a pending switch to low-power mode.
		handler_weather.removeCallbacks(unloadRun_weather);
	}

	/**
	 * 定时刷新地图显示范围
	 */
	private Handler handler = new Handler();
	/** 定时间隔倍数 */
	private static final int CONTINUE_COUNT = 1;
	/**
	 * Reschedules itself on every run, whatever the recording state, until stopTimmer removes it.
	 */
	private Runnable unloadRun = new Runnable() {
		public void run() {

			if (bOnOFF) {
				if (null != bounds && null != mLocationCallBack) {
					mLocationCallBack.changeBound(bounds);
				}
			}

			doTimer();
		}
	};

	/** 定时刷新 20s执行一次 */
	private void doTimer() {
		// CONTINUE_COUNT × 20 × 1000 = 20000 ms.
		handler.postDelayed(unloadRun, CONTINUE_COUNT * 20 * 1000);
	}

	/** 停止定时 */
	private void stopTimmer() {
		if (unloadRun != null)
			handler.removeCallbacks(unloadRun);
	}

	/**
	 * 是否开启记录运动轨迹
	 * 
	 * @param onOFF
	 *            true-记录 false-不记录
	 */
	public void setOnOffStatus(boolean onOFF) {
		this.bOnOFF = onOFF;
	}

	/**
	 * 设置GPS是否开启的文本显示
	 * 
	 * @param tv_msg
	 *            显示GPS状态的文本
	 */
	public void setText(TextView tv_msg) {
		this.tv_gps = tv_msg;
	}

	private Handler handler_weather = new Handler();

	/** 先以高精度模式定位，10s后切换为低功耗模式 */
	public void doTimer_weather() {
		setLocationMode(true);
		// After 10 s the runnable calls setLocationMode(false), which restarts the client in
		// device-sensor mode.
		handler_weather.postDelayed(unloadRun_weather, 10 * 1000);
	}

	private Runnable unloadRun_weather = new Runnable() {
		public void run() {
			stopTimmer_weather();
		}
	};

	private void stopTimmer_weather() {
		if (unloadRun_weather != null) {
			setLocationMode(false);
			handler_weather.removeCallbacks(unloadRun_weather);
		}
	}

	/**
	 * In each fix, notifyGPS runs before the track callbacks (initPoline, setPoints,
	 * notifyDistanceAndSpeed), and locationChange runs last.
	 */
	public interface ILocationCallBack {
		/**
		 * 定位返回
		 * 
		 * @param aMapLocation
		 *            定位结果
		 */
		public void locationChange(AMapLocation aMapLocation);

		/**
		 * 设置轨迹点
		 * 
		 * @param polylineOptionsList
		 *            所有轨迹
		 * @param thisPolylineOptions
		 *            画笔属性
		 */
		public void setPoints(ArrayList<PolylineOptions> polylineOptionsList, PolylineOptions thisPolylineOptions);

		/**
		 * 初始化画笔
		 */
		public void initPoline();

		/**
		 * 通知GPS状态
		 * 
		 * @param bGpsValid
		 *            true-可用 false-未开启或者未定位
		 */
		public void notifyGPS(boolean bGpsValid);

		/**
		 * 通知距离和速度
		 * 
		 * @param mTotalDistanceThisDay
		 *            当天总的距离
		 * @param speedPerSecond
		 *            速度（m/s）
		 */
		public void notifyDistanceAndSpeed(float mTotalDistanceThisDay, float speedPerSecond, long timeDiff);

		/** 更新地图显示范围 */
		public void changeBound(LatLngBounds bounds);
	}

	/** 设置回调接口 */
	public void setILocationCallBack(ILocationCallBack tempLocationCallBack) {
		// A null value turns off all notifications; every call site checks for null.
		this.mLocationCallBack = tempLocationCallBack;
	}
}
