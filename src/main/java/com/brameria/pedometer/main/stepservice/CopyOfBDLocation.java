/*
 * Turns AMap location fixes into a walked track and a measured step length. Each fix in
 * onLocationChanged is graded by accuracy. dealWidthGPS then keeps it only while counting is on
 * and the step count from setStepCount has grown since the previous fix. setValiblePoint decides
 * whether the point extends the current polyline, starts a new one or is dropped, and adds
 * accepted segment lengths to the distance totals, while a repeating 20 second handler timer
 * pushes the map bounds. setText must be called before the first fix, since every fix writes to
 * that view.
 */
package com.brameria.pedometer.main.stepservice;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.amap.api.location.AMapLocalWeatherForecast;
import com.amap.api.location.AMapLocalWeatherListener;
import com.amap.api.location.AMapLocalWeatherLive;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.PolylineOptions;
import com.brameria.pedometer.R;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.util.LogUtil;
import com.brameria.pedometer.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CopyOfBDLocation implements AMapLocationListener,
		AMapLocalWeatherListener {

	/**
	 * In metres; when the two stored points are farther apart than this, the bounds builder is
	 * restarted.
	 */
	private static final float MAX_DIFF_DISTANCE = 1000;

	/**
	 * Largest reported accuracy, in metres, for which a fix is treated as usable GPS.
	 */
	private static final int ACCURACY_VALID = 2000;
	/** gps是否有效 */
	private boolean isGps = false;

	/**
	 * Receives GPS validity, each fix, distance totals with the measured step length, timer
	 * events, and the track polylines and bounds.
	 */
	public interface ILocationCallBack {
		public void notifyGPS(boolean isGps);

		public void locationChange(AMapLocation location);

		public void notifyDistance(float thisDay, float allDay, float stepLength);

		public void notifyCountting(boolean iscount);

		public void initBound();

		public void changeBound(LatLngBounds bound);

		public void setPoints(ArrayList<PolylineOptions> ourlycolor,
				PolylineOptions options);

		public void initPoline();
	}

	private LatLngBounds bounds;
	/**
	 * Largest gap in metres between points that still counts as continuous walking; compared
	 * inclusively.
	 */
	private static final int VALID_DISTANCE = 3000;

	private Context ct;// 上下文

	/**
	 * Step count where the current measurement span began; gpsCountend is the step count at the
	 * latest accepted fix, and their difference divides the span distance.
	 */
	private int gpsCountStart = 0;
	int gpsCountend = 0;

	private boolean isCounting = false;
	/**
	 * Minimum distance and time interval handed to requestLocationData.
	 */
	private static final long LOCATION_DIATANCE = 3;
	private static final long LOCATION_TIME = 1 * 1L;

	private LocationManagerProxy mAMapLocationManager;

	private static final int STEP_COUNT = 1;

	ILocationCallBack iLocationCallBack;
	/** 上一次定位是否是gps定位 */
	private boolean locationInGps;

	/** 从计步传感器获得的当前总步数 */
	private int mStepCount = 0;

	private TextView tv_msg;

	/**
	 * The callback is not set yet here, so the initPoline notification from this constructor
	 * reaches no listener.
	 */
	public CopyOfBDLocation(Context ct) {
		this.ct = ct;
		locationInGps = PreferenceUtils.getInstance(this.ct).getIsGpsOnly();
		startLocation(locationInGps);
		initPoline();
		initBound();
	}

	// 是不是第一次定位
	private boolean isFirstLocation = true;

	/**
	 * Does nothing while a manager exists, so switching mode needs stopLocation first, as
	 * onLocationChanged does.
	 */
	public void startLocation(boolean gps) {
		locationInGps = gps;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(ct);
			// 提供两种定位方式，一种是gps定位，一种是gps、网络混合定位
			if (locationInGps) {
				LogUtil.log("gps定位------------");
				mAMapLocationManager.requestLocationData(
						"gps", LOCATION_TIME,
						LOCATION_DIATANCE, this);
			} else {
				mAMapLocationManager.requestLocationData(
						"lbs", LOCATION_TIME,
						LOCATION_DIATANCE, this);
				LogUtil.log("混合定位------------");
			}
			mAMapLocationManager.requestWeatherUpdates(1, this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Step counts at the previous and current fix; if they are equal, the user took no step
	 * between fixes and the fix is discarded.
	 */
	private int gpsStepPre = 0;

	private int gpsStepThis = 0;

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			LatLng tempLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			Bundle locBundle = location.getExtras();
			i++;
			LogUtil.log("定位+++" + i);
			String cityCode = "";
			String desc = "";
			String str = "";
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
				str = ("定位成功:(" + geoLng + "," + geoLat + ")"
						+ "\n精    度    :" + location.getAccuracy() + "米"
						+ "\n定位方式:" + location.getProvider() + "\n位置描述:"
						+ desc + "\n省:" + location.getProvince() + "\n市:"
						+ location.getCity() + "\n区(县):"
						+ location.getDistrict() + "\n区域编码:"
						+ location.getAdCode());
			}
			tv_msg.setText("精度:" + location.getAccuracy() + "类型:"
					+ location.getProvider());
			// gpsStepPre is set only after dealWidthGPS, so that method compares this fix with the
			// one before it.
			gpsStepThis = mStepCount;

			// 精度在有效范围内才认为gps有效
			if (location.getAccuracy() >= 0
					&& location.getAccuracy() <= ACCURACY_VALID) {
				isGps = true;
			} else {
				isGps = false;
			}
			if (iLocationCallBack != null) {
				iLocationCallBack.notifyGPS(isGps);
			}

			// May turn isGps back to false after notifyGPS already reported true for this fix.
			dealWidthGPS(location);

			gpsStepPre = gpsStepThis;

			// 当设置界面中相关参数变化时，当前定位的方式
			boolean isGpsOnly = PreferenceUtils.getInstance(ct).getIsGpsOnly();
			// The preference is checked on every fix. A change restarts location in the new mode,
			// and the repeating timer is restarted if it was running.
			if (isGpsOnly != locationInGps) {
				stopLocation();
				startLocation(isGpsOnly);
				// first is false once an accepted fix has started the timer; stopLocation removed
				// it, so it is restarted here.
				if (!first) {
					doTimer();
				}
			}
			localProvince = location.getProvince();
			localCity = location.getCity();
			localDistrict = location.getDistrict();
			if (iLocationCallBack != null) {
				iLocationCallBack.locationChange(location);
			}
		}
	}

	int j = 0;
	/**
	 * k counts accepted segments since the last step-length measurement; mDistance is the distance
	 * of that span.
	 */
	int k = 0;
	float mDistance = 0;
	float mTotalDistanceThisDay = 0;
	float mTotalDistanceAllDay = 0;
	private boolean first = true;

	private void dealWidthGPS(AMapLocation location) {
		if (!isCounting) {
			return;
		}
		if (!isGps) {
			return;
		} else {
			// 两次定位之间步数没有增长，本次定位丢弃
			int diff = gpsStepThis - gpsStepPre;
			if (diff < STEP_COUNT) {
				tv_msg.setText(tv_msg.getText().toString() + "\n" + "步数没有增长");
				isGps = false;
				return;
			} else {
				gpsCountend = mStepCount;
			}
		}

		thisLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		// Both stored points are set to the first accepted fix, so setValiblePoint sees a gap of 0
		// m, puts the point on the line and sets k to 1 with 0 m added.
		if (first) {
			tv_msg.setText(tv_msg.getText().toString() + "\n" + "第1次gps定位");
			first = false;
			// 开始点与结束点相同
			latLng[0] = thisLatLng;
			latLng[1] = thisLatLng;
			gpsCountStart = mStepCount;
			doTimer();
		}
		setValiblePoint(thisLatLng, latLng);
	}

	LatLng thisLatLng;// 当前定位点

	/**
	 * The array parameter holds the last two stored points, older first, and hides the field of
	 * the same name.
	 */
	void setValiblePoint(LatLng latLng2, LatLng[] thisLatLng) {
		// 先判断上两点距离是否有效，再判断新定位点与上两点的距离，决定连线或丢点
		float dis0 = AMapUtils.calculateLineDistance(thisLatLng[0],
				thisLatLng[1]);
		// twoValid is recomputed from the stored pair on every call, so its value from the
		// previous call matters only through the stored points.
		if (dis0 >= 0 && dis0 <= VALID_DISTANCE) {
			twoValid = true;
		} else {
			twoValid = false;
			if (dis0 > MAX_DIFF_DISTANCE) {
				initBound();
			}
		}
		// 计算第二点与新定位点距离
		float dis1 = AMapUtils.calculateLineDistance(thisLatLng[1], latLng2);
		// 当上2点有效时 并且距离小于一定距离,连续
		if (twoValid) {
			if (dis1 >= 0 && dis1 <= VALID_DISTANCE) {
				tv_msg.setText(tv_msg.getText().toString() + "\n"
						+ "上两个点有效,新定位点连续有效");
				LogUtil.log("上两个点有效,新定位点连续有效");
				setUpMap(latLng2);
				mDistance += dis1;
				mTotalDistanceThisDay += dis1;
				mTotalDistanceAllDay += dis1;
				k++;
			} else {
				tv_msg.setText(tv_msg.getText().toString() + "\n"
						+ "上两个点有效,新定位点无效");
				LogUtil.log("上两个点有效,新定位点无效");
				// 第三个点是无效点，2点无效
				twoValid = false;
			}

			// 更新坐标点
			thisLatLng[0] = thisLatLng[1];
			thisLatLng[1] = latLng2;
		} else {
			// The old pair was broken, but the new point is close to the newer stored point, so a
			// fresh polyline starts with both of them and a new span begins at the current step
			// count.
			if (dis1 >= 0 && dis1 <= VALID_DISTANCE) {
				tv_msg.setText(tv_msg.getText().toString() + "\n"
						+ "上两个点无效,新定位点与真实点有效");
				LogUtil.log("上两个点无效,新定位点与真实点有效");
				// 彻底更新坐标点，第三个点是最新的点
				thisLatLng[0] = thisLatLng[1];
				thisLatLng[1] = latLng2;
				k = 1;
				// 重新开始一条线，画上最新的两个点
				initPoline();
				setUpMap(thisLatLng[0]);
				setUpMap(thisLatLng[1]);
				gpsCountStart = mStepCount;
				mDistance = dis1;
				mTotalDistanceThisDay += dis1;
				mTotalDistanceAllDay += dis1;
				return;
			} else {
				// 计算上2两次真实点与新点距离
				float dis2 = AMapUtils.calculateLineDistance(thisLatLng[0],
						latLng2);
				// The new point is close only to the older point, so it replaces the newer one,
				// bridging a stray fix.
				if (dis2 >= 0 && dis2 <= VALID_DISTANCE) {
					tv_msg.setText(tv_msg.getText().toString() + "\n"
							+ "上两个点无效,新定位点与上个有效点有效");
					LogUtil.log("上两个点无效,新定位点与上个有效点有效");
					k++;
					twoValid = true;
					setUpMap(latLng2);

					mDistance += dis2;
					mTotalDistanceThisDay += dis2;
					mTotalDistanceAllDay += dis2;
				}
				// 更新坐标点
				thisLatLng[1] = latLng2;
			}

		}
		// 两次gps定位
		if (k == 2) {
			k = 0;
			tv_msg.setText(tv_msg.getText().toString() + "\n" + "连续测距2次");

			tv_msg.setText(tv_msg.getText().toString() + "\n" + "总距离:"
					+ mTotalDistanceThisDay);
			tv_msg.setText(tv_msg.getText().toString() + "\n" + "总距离:"
					+ mTotalDistanceAllDay);
			tv_msg.setText(tv_msg.getText().toString() + "\n" + "连续距离:"
					+ mDistance);
			tv_msg.setText(tv_msg.getText().toString() + "\n" + "总步数:"
					+ (gpsCountend - gpsCountStart));
			tv_msg.setText(tv_msg.getText().toString() + "\n" + "测量步长:"
					+ mDistance / (gpsCountend - gpsCountStart));

			// 求解步长
			float steplength = mDistance / (gpsCountend - gpsCountStart);
			// 不符合范围的不要
			if (isUseAbleData(steplength)) {
				// 计算距离 步长 回调接口返回
				if (iLocationCallBack != null) {
					iLocationCallBack.notifyDistance(mTotalDistanceThisDay,
							mTotalDistanceAllDay, steplength);
				}

			} else {
				tv_msg.setText(tv_msg.getText().toString() + "\n" + "测量步长无效");
			}
			// 本次计算重新统计
			mDistance = 0;
			gpsCountStart = mStepCount;
		}
	}

	/**
	 * Points always go to the last polyline, and the bounds are rebuilt from every point added
	 * since the last initBound.
	 */
	private void setUpMap(LatLng thisLatLng2) {
		options.add(thisLatLng2);
		builder.include(thisLatLng2);
		bounds = builder.build();
		if (iLocationCallBack != null) {
			iLocationCallBack.setPoints(options_list, options);
		}
	}

	/**
	 * The two stored track points passed to setValiblePoint; both are filled by the first accepted
	 * fix.
	 */
	LatLng[] latLng = new LatLng[2];
	float[] len = new float[4];

	/** 点两个距离值 **/
	float[] pointD = new float[] { -1, -1 };

	private static final float MIN_STEP_LENGTH = 0.3f;
	private static final float MAX_STEP_LENGTH = 15;

	/**
	 * Accepts step lengths in metres between 0.3 and 15 inclusive.
	 */
	private boolean isUseAbleData(float steplength) {
		if (steplength >= MIN_STEP_LENGTH && steplength <= MAX_STEP_LENGTH) {
			return true;
		}
		return false;

	}

	List<Float> listD = new ArrayList<Float>();

	/**
	 * Clears GPS validity and the step markers; distances and the track are kept.
	 */
	public void initGpsData() {
		isGps = false;
		gpsCountStart = 0;
		gpsCountend = 0;
	}

	int i = 0;

	@Override
	public void onWeatherLiveSearched(AMapLocalWeatherLive ALWL) {
	}

	@Override
	public void onWeatherForecaseSearched(AMapLocalWeatherForecast ALWF) {
	}

	public void setILocationCallBack(ILocationCallBack l) {
		this.iLocationCallBack = l;

	}

	public void setStepCount(int stepCount) {
		this.mStepCount = stepCount;

	}

	public void setCounting(boolean iscount) {
		this.isCounting = iscount;
	}

	public void setText(TextView tv_msg) {
		this.tv_msg = tv_msg;
	}

	private LatLngBounds.Builder builder;
	private PolylineOptions options;
	public ArrayList<PolylineOptions> options_list = new ArrayList<PolylineOptions>();

	boolean twoValid = true;

	/**
	 * The bounds field keeps its old value until the next setUpMap builds from this new builder.
	 */
	void initBound() {
		builder = LatLngBounds.builder();
	}

	/**
	 * Earlier polylines stay in options_list, so a broken track is drawn as separate lines.
	 */
	private void initPoline() {
		int width=DensityUtil.dip2px(ct, 3);
		PolylineOptions option = new PolylineOptions().width(width).color(
				ct.getResources().getColor(R.color.ringview_orange));
		options_list.add(option);
		options = options_list.get(options_list.size() - 1);
		if (iLocationCallBack != null) {
			iLocationCallBack.initPoline();
		}
	}

	/**
	 * Today's distance and the track are reset. The all-day total keeps accumulating.
	 */
	public void clearGuiji() {
		// Clearing the list first and adding a new polyline leaves it holding exactly one line.
		options_list.clear();
		initPoline();
		initBound();
		bounds = null;
		mDistance = 0;
		k = 0;
		mTotalDistanceThisDay = 0;
		gpsCountStart = mStepCount;
		gpsCountend = 0;

	}

	// 省，市，区（县）
	private String localProvince;
	private String localCity;
	private String localDistrict;

	/** 停止定位 */
	public void stopLocation() {

		// Setting the manager to null lets startLocation create a new one; the bounds timer is
		// stopped as well.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();

		}
		mAMapLocationManager = null;
		stopTimmer();
	}

	private Handler handler = new Handler();

	/**
	 * Posts the task only once; the task reposts itself, so it repeats every 20 seconds until
	 * stopTimmer.
	 */
	private void doTimer() {
		handler.postDelayed(unloadRun, 20 * 1000);
	}

	Runnable unloadRun = new Runnable() {

		@Override
		public void run() {
			// Bounds are pushed only while counting and after at least one point has been added.
			if (isCounting) {
				if (bounds != null && iLocationCallBack != null) {
					iLocationCallBack.notifyCountting(false);
					iLocationCallBack.changeBound(bounds);
				}
			}
			doTimer();
		}
	};

	void stopTimmer() {
		handler.removeCallbacks(unloadRun);
	}
}
