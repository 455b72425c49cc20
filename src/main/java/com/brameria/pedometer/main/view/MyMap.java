/*
 * Map view that sets up the AMap instance, zoom and location-button settings, a custom location
 * marker and itself as location source in initMapView, then draws track polylines. The map hands a
 * listener to activate, and setLocation pushes each fix through it, centering the camera on the
 * first one. initPoline creates an orange polyline that becomes the live track whose points
 * setPoints replaces. Every such polyline is kept in polyLine_list so nextDay can remove them.
 * initMapView must run before any method that touches aMap.
 */
package com.brameria.pedometer.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.util.DensityUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyMap extends MapView implements LocationSource {
	private AMap aMap;
	private UiSettings mUiSettings;
	private Context mContext;
	/**
	 * Cleared by the first setLocation call, so the camera is moved only once.
	 */
	private boolean isFirstLocation = true;
	protected OnLocationChangedListener mListener;
	private Polyline newPolyline;
	/**
	 * Holds only polylines made by initPoline; those added through initPoints are not stored and
	 * are not removed by nextDay.
	 */
	public ArrayList<Polyline> polyLine_list = new ArrayList<Polyline>();

	public MyMap(Context ct, AttributeSet attrs) {
		super(ct, attrs);
		mContext = ct;
	}

	public MyMap(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public MyMap(Context context, AMapOptions options) {
		super(context, options);
		mContext = context;
	}

	/**
	 * Asks every ancestor not to intercept, so a scrolling parent cannot take pan gestures;
	 * returning false leaves the events to the map.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 请求父组件不拦截事件
		getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}

	@SuppressWarnings("deprecation")
	public void initMapView(Bundle savedInstanceState) {

		// The MapView lifecycle onCreate is forwarded here, before the map object is fetched.
		super.onCreate(savedInstanceState);
		// On a repeated call the existing map object is kept.
		if (aMap == null) {
			aMap = getMap(); // 此方法已经废弃
		}

		// The cache directory is assigned to a static field, so it applies to the map SDK as a
		// whole rather than to this view.
		MapsInitializer.sdcardDir = SoftApplication.softApplication
				.getGDFileCacheDirectory(); // 地图缓存目录

		mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setZoomGesturesEnabled(true);// 允许手势缩放
		mUiSettings.setMyLocationButtonEnabled(true);// 显示定位按钮
		MyLocationStyle myLocationStyle = new MyLocationStyle();// 定位样式
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_maker));// 自定义定位图标
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 定位精度圆圈透明，就是去掉大蓝点
		myLocationStyle.strokeWidth(0);// 定位精度圆圈边框粗细，就是去掉大蓝点
		aMap.setMyLocationStyle(myLocationStyle);

		// Registering this as source makes the map call activate with the listener that
		// setLocation later uses.
		aMap.setLocationSource(this);// 设置定位数据源
		aMap.setMyLocationEnabled(true);// 允许获取自己的位置
		initPoline();

	}

	/**
	 * 截取当前屏幕
	 */
	public void getMapScreenShot(AMap.OnMapScreenShotListener callback) {
		aMap.getMapScreenShot(callback);
	}

	/**
	 * 设置位置监听
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// setLocation dereferences this field, so it needs activate to have run first.
		mListener = listener;

	}

	/**
	 * 关闭位置监听
	 */
	@Override
	public void deactivate() {
	}

	// 初始化具体点
	public void initPoints(ArrayList<PolylineOptions> points) {
		// A null or empty list is a no-op.
		if (points == null || points.size() == 0) {
			return;
		}
		for (PolylineOptions polylineOptions : points) {
			aMap.addPolyline(polylineOptions);

		}
	}

	public void initPoline() {
		// 开始画线
		int width = DensityUtil.dip2px(mContext, 3);
		Polyline polyline = aMap.addPolyline(new PolylineOptions().width(width)
				.color(getResources().getColor(R.color.ringview_orange)));
		polyLine_list.add(polyline);
		// setPoints always writes into the most recent polyline made here.
		newPolyline = polyline;
	}

	public void setPoints(ArrayList<PolylineOptions> options_list,
			PolylineOptions options) {
		// Only options_list is checked; the points actually applied come from options, which must
		// be non-null.
		if (options_list == null || options_list.size() == 0) {
			return;
		}

		newPolyline.setPoints(options.getPoints());
	}

	public void setBound(LatLngBounds bounds) {
		// Fits the bounds into the view with 60 px of padding on each side.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
	}

	// 更新定位，首次定位时将地图中心移到这个位置
	public void setLocation(AMapLocation location) {
		mListener.onLocationChanged(location);
		if (isFirstLocation) {
			isFirstLocation = false;
			LatLng thisLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			// The first fix is shown at zoom level 13.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(thisLatLng, 13));
		}
	}

	// 清除已画的轨迹
	public void nextDay() {
		// Removes each stored line from the map and then empties the list; newPolyline still
		// refers to the last removed line until initPoline runs again.
		for (Polyline polyline : polyLine_list) {
			polyline.remove();
		}
		polyLine_list.clear();
	}
}
