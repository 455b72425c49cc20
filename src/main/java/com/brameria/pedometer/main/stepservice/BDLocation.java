/*
 * Receives AMap location fixes, filters them by accuracy and by the distance between consecutive
 * points, and turns accepted movement into running distance totals, a speed figure and orange map
 * polylines. onLocationChanged updates the GPS status text and then passes the fix to dealWidthGPS
 * and setValiblePoint, but only while counting is on and accuracy is valid. Those two methods
 * judge each new point against a two-point window held in latLng. Accepted steps are plotted by
 * setUpMap and reported through ILocationCallBack. The status TextView must be set before fixes
 * arrive, while the callback is optional. A self-reposting 20-second Handler task pushes the
 * current map bounds while counting.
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
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName BDLocation
 * @Description 获取定位
 */
public class BDLocation implements AMapLocationListener, AMapLocalWeatherListener {

    /**
     * Created by startLocation and nulled by stopLocation; null means no updates are requested,
     * which is what lets startLocation request them again.
     */
    private LocationManagerProxy mAMapLocationManager;
    /**
     * True when the latest fix has accuracy in (0, ACCURACY_VALID]; only then does dealWidthGPS
     * use the fix.
     */
    private boolean isGps = false;
    int gpsCountend = 0;
    private static final long LOCATION_TIME = 5;// 触发位置更新事件的时间
    private static final long LOCATION_DIATANCE = 5;// 触发位置更新事件的位移
    private boolean isCounting = false;
    /**
     * Sliding window of the two most recent points: [0] is older and [1] newer; the first counted
     * fix seeds both slots with the same point.
     */
    LatLng[] latLng = new LatLng[2];//2个坐标
    float[] len = new float[4];//计算2点间位移
    float[] pointD = new float[]{-1, -1};//计算2点间位移
    List<Float> listD = new ArrayList<>();
    int j = 0;
    int k = 0;
    /**
     * Distance accumulated since the last speed check; it is reset after each check, and
     * subtracted back out of both totals when the speed is rejected.
     */
    float mDistance = 0;//相邻两个点间的位移
    /**
     * Cleared by clearGuiji, whereas mTotalDistanceAllDay is not, so the two totals diverge after
     * a clear.
     */
    float mTotalDistanceThisDay = 0;//今天一天中的总距离
    float mTotalDistanceAllDay = 0;//每次计数的总距离
    /**
     * Always the last element of options_list; new points are drawn onto it.
     */
    private PolylineOptions options;
    private LatLngBounds.Builder builder;
    private LatLngBounds bounds;
    /**
     * Start of the current speed interval in milliseconds; restarted after each speed check and by
     * initGpsData and clearGuiji.
     */
    private long startTime;
    private long endTime;
    private static final float MAX_SPEED = 3.5F;//最大速度 m/s
    private static final float MIN_SPEED = 0.0F;//最小速度


    /**
     * If the gap between the two window points exceeds this, the bounds builder is reset so the
     * map frames a new route.
     */
    private static final float MAX_DIFF_DISTANCE = 1000F;//超过此距离则开始新的路线
    private static final int ACCURACY_VALID = 30;//gps精度有效值
    /**
     * Both the gap inside the window and each new step must be within this many metres, inclusive,
     * to count as movement.
     */
    private static final int VALID_DISTANCE = 20;//相邻两点间的有效距离
    private static final int CONTINUE_COUNT = 1;//有效点连续出现的次数

    /**
     * Provider currently requested: true for "gps", false for "lbs"; each fix compares it against
     * the stored preference.
     */
    private boolean locationInGps;
    /**
     * Bound to the Looper of the constructing thread, so the object must be created on a thread
     * that has one; the timer task runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Every route segment drawn so far; a new entry is appended whenever continuity breaks.
     */
    public ArrayList<PolylineOptions> options_list = new ArrayList<>();


    public BDLocation(Context context) {
        // ct must be assigned before startLocation, which uses it to obtain the manager.
        this.ct = context;
        locationInGps = PreferenceUtils.getInstance(context).getIsGpsOnly();
        startLocation(locationInGps);
        // The callback is not yet set here, so this creates the first polyline without notifying
        // anyone.
        initPoline();
        initBound();
    }

    /**
     * @param isGps gps定位或Wi-Fi，基站定位
     */
    public void startLocation(boolean isGps) {
         // If a manager already exists, only this flag changes and the running request stays as it
         // was; stopLocation must run first to switch provider.
         locationInGps = isGps;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(ct);
            if (locationInGps) {
                mAMapLocationManager.requestLocationData("gps", LOCATION_TIME, LOCATION_DIATANCE, BDLocation.this);
            } else {
                mAMapLocationManager.requestLocationData("lbs", LOCATION_TIME, LOCATION_DIATANCE, BDLocation.this);
            }
            //获取天气（实时天气）
            mAMapLocationManager.requestWeatherUpdates(1, BDLocation.this);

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

    @Override
    public void onLocationChanged(AMapLocation location) {

        if (location != null) {
            boolean isGp = true;
            if (!NetUtil.isOpenGps(ct)) {
                isGps = false;
                isGp = false;
            }

            // Accuracy above zero and at most 30 m counts as a usable fix, e.g. 12 is used and 45
            // is ignored.
            if (location.getAccuracy() > 0 && location.getAccuracy() <= ACCURACY_VALID) {
                isGps = true;
                if (isGp) {
                    // tv_gps is dereferenced without a check, so setText must have been called
                    // before the first fix.
                    tv_gps.setText("GPS已开启 \t已定位，精度值" + (int) location.getAccuracy());

                } else {
                    tv_gps.setText("GPS未开启\t已定位，精度值" + (int) location.getAccuracy());
                }

            } else {
                isGps = false;
                if (isGp) {
                    tv_gps.setText("GPS已开启 \t未定位，精度值" + (int) location.getAccuracy());

                } else {
                    tv_gps.setText("GPS未开启\t未定位，精度值" + (int) location.getAccuracy());
                }

            }

            if (iLocationCallBack != null) {
                iLocationCallBack.notifyGPS(isGps);
            }
            dealWidthGPS(location);


            //判断要不要改变定位方式
            boolean isGps2 = PreferenceUtils.getInstance(ct)
                    .getIsGpsOnly();
            // Applies a change to the GPS-only preference by restarting location. stopLocation
            // also cancels the timer, so the timer is reposted once tracking has begun.
            if (isGps2 != locationInGps) {
                stopLocation();
                startLocation(isGps2);
                if (!first) {
                    doTimer();
                }

            }
            if (iLocationCallBack != null) {
                iLocationCallBack.locationChange(location);
            }

        }
    }


    private void dealWidthGPS(AMapLocation location) {
        // A fix is ignored unless counting was switched on via setCounting and the fix was
        // accurate.
        if (isCounting && isGps) {
            thisLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The first counted fix seeds both window slots with itself, so the first check sees
            // zero distance. It also starts the speed clock and the 20-second timer.
            if (first) {
                first = false;
                latLng[0] = thisLatLng;
                latLng[1] = thisLatLng;
                startTime = System.currentTimeMillis();
                doTimer();

            }
            setValiblePoint(thisLatLng, latLng);
        }
    }

    boolean twoValid = true;

    private void setValiblePoint(LatLng thisLatLng, LatLng[] latLng) {

        // distance1 measures the gap already inside the window and decides whether the window is
        // trusted before the new point is judged.
        float distance1 = AMapUtils.calculateLineDistance(latLng[0], latLng[1]);
        if (distance1 >= 0 && distance1 <= VALID_DISTANCE) {

            twoValid = true;

        } else {
            twoValid = false;
            if (distance1 > MAX_DIFF_DISTANCE) {
                //开始新的路线
                initBound();
            }
        }
        float distance2 = AMapUtils.calculateLineDistance(latLng[1], thisLatLng);
        // With a trusted window, the new step is added if it is within 20 m, and the window always
        // slides, even when the step is too long.
        if (twoValid) {

            if (distance2 >= 0 && distance2 <= VALID_DISTANCE) {
                mDistance += distance2;
                mTotalDistanceThisDay += distance2;//记录总路程
                mTotalDistanceAllDay += distance2;
                k++;

            }
            latLng[0] = latLng[1];
            latLng[1] = thisLatLng;
        } else {
            // With an untrusted window but a short new step, continuity is regained. A new
            // polyline starts at the window's older point, and k is forced to 1 to trigger a speed
            // check.
            if (distance2 >= 0 && distance2 <= VALID_DISTANCE) {
                latLng[0] = latLng[1];
                latLng[1] = thisLatLng;
                k = 1;//用于下面的if进入的条件
                initPoline();
                setUpMap(latLng[0]);
                mDistance += distance2;
                mTotalDistanceThisDay += distance2;//记录总路程
                mTotalDistanceAllDay += distance2;

            } else {
                //与上个点连续性判断
                float distance3 = AMapUtils.calculateLineDistance(latLng[0], thisLatLng);
                // Otherwise the new point is compared with the older window point. latLng[1] is
                // replaced while latLng[0] stays, so the outlying point is dropped.
                if (distance3 >= 0 && distance3 <= VALID_DISTANCE) {
                    k++;
                    twoValid = true;
                    mDistance += distance3;
                    mTotalDistanceThisDay += distance3;//记录总路程
                    mTotalDistanceAllDay += distance3;

                }
                latLng[1] = thisLatLng;
            }
        }

        // k is reset to 0 here, so it reaches 1 on each accepted step, and every accepted step
        // gets a speed check over the time since startTime.
        if (k == 1) {

            k = 0;
            endTime = System.currentTimeMillis();


            long time = endTime - startTime;
            // Converts metres per millisecond to metres per second and rounds to two decimals: 10
            // m over 4000 ms gives 2.5, and 2.456 becomes 2.46. A zero interval gives an infinite
            // or NaN quotient, which fails the check.
            float temp = mDistance * 1000 / time;//m/s
            float speed = (float) (Math.round(temp * 100)) / 100;
            // Speeds strictly between 0 and 3.5 m/s plot the point and report the totals. Any
            // other speed removes this interval's distance from both totals, e.g. 10 m in 2000 ms
            // is 5 m/s and is undone.
            if (isUserAbleSpeed(speed)) {
                setUpMap(latLng[1]);
                if (iLocationCallBack != null) {
                    iLocationCallBack.notifyDistanceAndSpeed(mTotalDistanceThisDay, mTotalDistanceAllDay, speed, time);
                }
            } else {
                mTotalDistanceThisDay = mTotalDistanceThisDay - mDistance;
                mTotalDistanceAllDay = mTotalDistanceAllDay - mDistance;
            }
            mDistance = 0F;
            startTime = System.currentTimeMillis();

        }
    }

    private boolean first = true;

    /**
     * 将点坐标画到轨迹上
     *
     * @param point
     */
    private void setUpMap(LatLng point) {

        // Adds the point to the current polyline and widens the bounds; the builder only covers
        // points added since the last initBound.
        options.add(point);
        builder.include(point);
        bounds = builder.build();
        if (iLocationCallBack != null) {
            iLocationCallBack.setPoints(options_list, options);
        }

    }

    /**
     * 判断速度合法性
     *
     * @param speed
     * @return
     */
    private boolean isUserAbleSpeed(float speed) {
        if (speed > MIN_SPEED && speed < MAX_SPEED) {
            return true;

        }
        return false;
    }

    LatLng thisLatLng;

    /**
     * Resets the GPS state and the speed clock, so the next speed check measures from now.
     */
    public void initGpsData() {

        isGps = false;
        gpsCountend = 0;
        startTime = System.currentTimeMillis();
    }

    void initBound() {
        // Replaces the builder but keeps the old bounds value until the next setUpMap rebuilds it.
        builder = LatLngBounds.builder();

    }

    private void initPoline() {
        // Converts 3 dp to pixels for the line width.
        float lineW = DensityUtil.dip2px(ct, 3F);
        PolylineOptions singleOption = new PolylineOptions().width(lineW).color(ct.getResources().getColor(R.color.ringview_orange));
        options_list.add(singleOption);
        // options now refers to the newly appended segment, so later points go to it.
        options = options_list.get(options_list.size() - 1);
        if (iLocationCallBack != null) {
            iLocationCallBack.initPoline();
        }

    }

    /**
     * 清理轨迹
     */
    public void clearGuiji() {
        // Empties all segments and immediately adds a fresh one, so options refers to a line in
        // the list again.
        options_list.clear();
        initPoline();
        mTotalDistanceThisDay = 0;
        gpsCountend = 0;
        startTime = System.currentTimeMillis();

    }

    public void stopLocation() {
        if (mAMapLocationManager != null) {
            // Unregisters and destroys the manager; nulling it lets a later startLocation create a
            // new one.
            mAMapLocationManager.removeUpdates(BDLocation.this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
        stopTimmer();


    }

    private Context ct;
    private TextView tv_gps;

    @Override
    public void onWeatherForecaseSearched(AMapLocalWeatherForecast weatherForecast) {

    }

    @Override
    public void onWeatherLiveSearched(AMapLocalWeatherLive weatherLive) {

    }


    /**
     * Receives status, points, bounds and distance updates; each call site here checks it for
     * null, so it may be left unset.
     */
    public static interface ILocationCallBack {
        public void locationChange(AMapLocation aMapLocation);

        public void notifyGPS(boolean isGps);

        public void setPoints(ArrayList<PolylineOptions> options_list2, PolylineOptions options2);


        public void initPoline();

        public void initBound();

        public void changeBound(LatLngBounds bounds);

        public void notifyCountting(boolean isCounting);

        public void notifyDistance(float mTotalDistanceThisDay, float mTotalDistanceAllDay, float speed);

        public void notifyDistanceAndSpeed(float mTotalDistanceThisDay, float mTotalDistanceAllDay, float speed, long timeDiff);


    }

    ILocationCallBack iLocationCallBack;

    public void setILocationCallBack(ILocationCallBack callBack) {
        iLocationCallBack = callBack;
    }

    public void setStepCount(int stepCount) {
    }

    /**
     * Gates dealWidthGPS and is also read by the timer task.
     */
    public void setCounting(boolean isCounting) {
        this.isCounting = isCounting;
    }

    public void setText(TextView tv_gpsText) {
        tv_gps = tv_gpsText;
    }

    private TextView tv_msg;

    public void setTextMsg(TextView textMessage) {

        tv_msg = textMessage;

    }

    private void doTimer() {
        // Posts unloadRun after 20 seconds; unloadRun reposts itself, so one call starts a task
        // that repeats until stopTimmer.
        handler.postDelayed(unloadRun, 20 * 1000);

    }

    void stopTimmer() {
        // Removes every pending post of unloadRun, which ends the cycle.
        handler.removeCallbacks(unloadRun);

    }

    Runnable unloadRun = new Runnable() {
        @Override
        public void run() {
            // Sends bounds only while counting and after at least one point has been plotted; the
            // task reposts itself either way.
            if (isCounting) {
                if (bounds != null) {
                    if (iLocationCallBack != null) {
                        iLocationCallBack.notifyCountting(false);
                        iLocationCallBack.changeBound(bounds);
                    }
                }
            }
            doTimer();
        }
    };

}
