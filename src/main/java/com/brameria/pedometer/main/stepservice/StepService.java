/*
 * Runs as a foreground bound service that turns distance reports from GDLocation into today's
 * distance, a step count derived from it, and calorie totals. It forwards these and map updates to
 * one registered IServiceCallBack, and persists them to the database and preferences. onCreate
 * restores the day's starting record from the database, preferences and the user's server record.
 * It then starts a two-hour upload timer; each distance report may also upload when a 3000, 6000,
 * 7500 or 8000 threshold is reached, at most once per 30 minutes per threshold. initNextDay resets
 * every counter and all upload state when the calendar date changes, and the location callback,
 * uploads, the timer and the screen-off receiver all call it first.
 */
package com.brameria.pedometer.main.stepservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.db.DBDao;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.uploadimage.UpLoadImageHelper;
import com.brameria.pedometer.framework.uploadimage.UpLoadingImageResponse;
import com.brameria.pedometer.login.bean.RecodeBean;
import com.brameria.pedometer.login.bean.User;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.pinterface.IServiceCallBack;
import com.brameria.pedometer.main.pinterface.IUploadDataType;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.pedometerUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;

public class StepService extends Service {

	private static final String TAG = StepService.class.getName();
	/**
	 * Keys for the mileage thresholds 3000, 6000, 7500 and 8000 chosen in uploadGPSMiles; they
	 * serve only as map keys and as arguments to getTaskComplete.
	 */
	private static int THREETASK = 3;
	private static int SIXTASK = 6;
	private static int SEVENPOINTFIVETASK = 7;
	private static int EIGHTTASK = 8;
	private NotificationManager nm;// 通知管理者，清除通知用的。
	private int notification_id = 15;
	private SoftApplication softApplication;
	private UserInfo userInfo;
	private IBinder mBinder = new StepBinder();
	private boolean bOnOff = false;
	private boolean bGpsStatus = false;
	private RecodeBean recodeBean = new RecodeBean(); // 从数据库中取最大的里程
	/**
	 * Divisor that turns distance into a step count; setStepDistance replaces it with the user's
	 * step value divided by 100.
	 */
	private float stepLength = 0.7f;
	/**
	 * Today's total distance: the restored base recodeBean.miles plus the distance GDLocation has
	 * reported.
	 */
	private double mMiles = 0;
	private int mStepCount;
	private IServiceCallBack mCallback;
	private float mCalorie;
	private User user;
	public boolean bFromServer = false;
	private String nowClientDate;
	private DbUtils dbutil;
	private GDLocation mLocation;
	private ArrayList<PolylineOptions> mPolyLine_list;
	private PowerManager.WakeLock mWakeLock_Cpu;
	private PowerManager.WakeLock mWakeLock_Screen;
	/**
	 * True means the next upload for that threshold goes out at once; uploadMiles sets it false
	 * after the first one and initNextDay sets it true again.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Boolean> bUploadDataHashMap = new HashMap<Integer, Boolean>() {
		{
			put(THREETASK, true);
			put(SIXTASK, true);
			put(SEVENPOINTFIVETASK, true);
			put(EIGHTTASK, true);
		};
	};
	/**
	 * Timestamp of the last upload for each threshold, read by isPassThirtyMin; empty until the
	 * first upload of the day.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, String> strUploadDataHashMap = new HashMap<Integer, String>() {
		{
			put(THREETASK, "");
			put(SIXTASK, "");
			put(SEVENPOINTFIVETASK, "");
			put(EIGHTTASK, "");
		};
	};

	public class StepBinder extends Binder {
		public StepService getService() {
			return StepService.this;
		}
	}

	/**
	 * Holds a single callback, replaced on each call; the location callbacks other than
	 * notifyDistanceAndSpeed use it without a null check, so it must be registered before
	 * GDLocation reports.
	 */
	public void registerCallback(IServiceCallBack iServiceCallBack) {
		this.mCallback = iServiceCallBack;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The same id is used for notify and startForeground, so binding alone makes the service
		// foreground.
		Notification notification = getNotification();
		nm.notify(notification_id, notification);
		startForeground(notification_id, notification); // 当服务被停止时停止通知
		return mBinder;
	}

	@SuppressLint("NewApi")
	private Notification getNotification() {
		Intent i = new Intent(this, MainActivity.class);
		PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
		Notification notification;
		// The newer branch builds with build(); only the older branch uses getNotification() and
		// marks the notification ongoing.
		if (softApplication.bGreaterVersion()) {
			notification = new Notification.Builder(this)
					.setAutoCancel(true).setContentTitle("健步121")
					.setContentText("正在运行").setContentIntent(pi)
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis()).build();
		} else {
			notification = new Notification.Builder(this)
					.setAutoCancel(true).setContentTitle("健步121")
					.setContentText("正在运行").setContentIntent(pi)
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis()).setOngoing(true)
					.getNotification();
		}
		return notification;
	}

	public double getMiles() {
		return this.mMiles;
	}

	/**
	 * Values of 49 or below are ignored and the previous length stays, e.g. "65" gives 0.65 but
	 * "40" keeps 0.7.
	 */
	private void setStepDistance() {
		if (this.userInfo != null && !StringUtil.isNullOrEmpty(userInfo.step)) {
			float step = Float.parseFloat(userInfo.step);
			if (step > 49) {
				stepLength = step / 100.0f;
			}
		}
	}

	@Override
	public void onCreate() {
		// softApplication, userInfo and user must be set before setStepDistance and getCacheDB,
		// which read them.
		this.softApplication = SoftApplication.softApplication;
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		this.userInfo = softApplication.getUserInfo();
		this.user = softApplication.getUser_2();
		this.setStepDistance();
		this.nowClientDate = DateUtil.getDateyyyyMMdd(System.currentTimeMillis());
		// Setting lastDay to today makes initNextDay return false until the date changes.
		this.softApplication.lastDay = nowClientDate;

		dbutil = DBDao.getInstance().getDBUtils();
		this.getCacheDB();
		this.registReceiver();
		this.initBDLocation(); // 首先要调用这个
		// Clears any pending runnables before scheduling, so only one upload cycle is queued.
		this.stopUploadTimmer();
		this.doUploadTimer();
		super.onCreate();
	}

	private void initBDLocation() {
		mLocation = new GDLocation(this);
		mLocation.setILocationCallBack(iLocationCallBack);
	}

	private GDLocation.ILocationCallBack iLocationCallBack = new GDLocation.ILocationCallBack() {

		@Override
		public void notifyGPS(boolean bGpsStatus) {
			StepService.this.bGpsStatus = bGpsStatus;
		}

		@Override
		public void initPoline() {
			StepService.this.mCallback.initPoline();
		}

		@Override
		public void setPoints(ArrayList<PolylineOptions> polyLine_list,
				PolylineOptions polyline) {
			mPolyLine_list = polyLine_list;
			mCallback.setPoints(polyLine_list, polyline);
		}

		@Override
		public void locationChange(AMapLocation location) {
			mCallback.locationChange(location);
		}

		@Override
		public void changeBound(LatLngBounds build) {
			mCallback.changeBound(build);
		}

		@Override
		public void notifyDistanceAndSpeed(float distance, float speed,
				long timeDiff) {
			// If the date just rolled over, the report is dropped because every counter was reset;
			// otherwise distance updates mMiles, steps follow from it, e.g. 1400 / 0.7 = 2000
			// steps.
			if (!initNextDay()) {
				caculateDistance(distance);
				mStepCount = (int) (StepService.this.mMiles / stepLength);
				if (mCallback != null) {
					mCallback.stepsChanged(mStepCount);
				}
				caculateCal(timeDiff, speed);
				if (mCallback != null) {
					mCallback.speedChanged(
							pedometerUtil.caculateSpeed(speed), mCalorie);
				}
				// May upload on reaching a threshold, then persists the new totals.
				uploadGPSMiles();
				saveToDB();
			}
		}
	};

	private void caculateDistance(float diatance) {
		// Adds distance to the restored base, not to mMiles, so distance is treated as the total
		// covered since the base was loaded.
		mMiles = recodeBean.miles + diatance;
		// Truncates to tens and scales by 1000, e.g. 12345.6 gives (int)1234.56 = 1234, then
		// 12.34.
		float tempDistance = (int) (mMiles / 10.0) / 100.0f;
		if (mCallback != null) {
			mCallback.notifyDistance(tempDistance);
		}
	}

	private void caculateCal(long timeInternal, float speed) {
		// Defaults to 50 when userInfo or its weight is missing.
		String weight = "50";
		if (userInfo == null) {
			weight = "50"; // 体重
		} else if (!StringUtil.isNullOrEmpty(userInfo.weight)) {
			weight = userInfo.weight;
		}
		// Speeds at or below 0.01 or above 2 add nothing; otherwise the per-second rate is
		// multiplied by the elapsed seconds, e.g. 3000 ms gives 3.0.
		if (speed <= 0.01 || speed > 2) {// 超出范围的速度不计算卡路里
		} else {
			float tempCal = (float) (pedometerUtil.getCalPerSecOfSpeed(speed,
					(int) Float.parseFloat(weight)) * (timeInternal / 1000.0f));
			// A non-positive result leaves the total unchanged.
			mCalorie = tempCal > 0 ? mCalorie + tempCal : mCalorie;
		}
	}

	private Handler handler = new Handler();
	/**
	 * Reschedules itself at the end, so it repeats every two hours, and it uploads only when
	 * distance exceeds the last successfully uploaded value latestData.
	 */
	private Runnable uploadRun = new Runnable() {

		@Override
		public void run() {
			initNextDay();
			if (mMiles > softApplication.latestData) {
				uploadSportsData(null);
			}
			doUploadTimer();
		}
	};

	/**
	 * 这个方法是 两小时后上传数据
	 */
	private void doUploadTimer() {
		handler.postDelayed(uploadRun, 2 * 60 * 60 * 1000);
	}

	/**
	 * Removes every callback and message on the handler, not only uploadRun.
	 */
	private void stopUploadTimmer() {
		if (handler != null && uploadRun != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * && binds tighter than ||, so this is true with task 1 and at least 6000, or with task 5 and
	 * at least 8000.
	 */
	private boolean isExtraAdvancedTask() {
		return (softApplication.isHaveTask(1) && mMiles >= 6000 || softApplication
				.isHaveTask(5) && mMiles >= 8000);
	}

	public void uploadSportsData(IUploadDataType iUploadDataType) {
		// Skips when there is no user or when the day has just been reset.
		if (userInfo == null || initNextDay()) {
			return;
		}
		// Snapshot of the distance sent, so the success handler records this value even if mMiles
		// grows while the request is pending.
		final double thisMiles = mMiles;
		Request request = RequestMaker.getInstance()
				.uploadDataRequest(userInfo.uid, userInfo.type,
						(long) mMiles, mStepCount, "0", mCalorie,
						nowClientDate, softApplication.getAlias(),
						softApplication.getPhoneMark(),
						DateUtil.getCurrentDateTimeyyyyMMddHHmmss(),isExtraAdvancedTask() ? 1 : 0);
		UpLoadImageHelper.getInstance(this).upLoadingImage(request, null,
				new UpLoadImageHelper.OnUploadImageCompleteListener() {
					@Override
					public void onUploadImageSuccess(
							UpLoadingImageResponse response) {
						uploadDataSuccess(iUploadDataType, thisMiles, response);
					}

					@Override
					public void onUploadImageFailed(
							UpLoadingImageResponse response) {
						uploadDataFail(iUploadDataType, response.msg);
					}
				});
	}

	private void uploadDataSuccess(IUploadDataType iUploadDataType,
			double thisMiles, UpLoadingImageResponse response) {
		// Creates a record holding the sent distance when none exists, so the flag updates below
		// have a target.
		if (softApplication.getUser_2().stepRecord == null) {
			user.stepRecord = new RecodeBean();
			user.stepRecord.miles = thisMiles;
		}
		// Later timer runs upload only when distance exceeds this value.
		softApplication.latestData = thisMiles;
		
		if(SoftApplication.userType==1&&SoftApplication.taskMap==null){
			softApplication.getAdvancedTask();
		}
		
		if(response.completeStatus==0||response.completeStatus==1){
			softApplication.setAdvancedTaskFinish(response.taskType);
		}
		
		// Flags follow the sent distance, e.g. 6500 sets six and basic to 1 and seven-five and
		// eight to 0.
		user.stepRecord.isEightCompleted = thisMiles >= 8000 ? 1 : 0;
		user.stepRecord.isSevenPointFiveCompleted = thisMiles >= 7500 ? 1 : 0;
		user.stepRecord.isSixCompleted = thisMiles >= 6000 ? 1 : 0;
		user.stepRecord.isBasicCompleted = thisMiles >= 3000 ? 1 : 0;
		if (iUploadDataType != null) {
			iUploadDataType.uploadOK();
		}
		CommonReceiver.getInstance().sendBroadCast(this, 10010);
	}

	private void uploadDataFail(IUploadDataType iUploadDataType, String msg) {
		if (iUploadDataType != null) {
			iUploadDataType.uploadFail(msg);
		}
	}

	private void uploadGPSMiles() {
		// A userType of -1 skips threshold uploads.
		if (SoftApplication.userType == -1) {
			return;
		}
		// Only the highest threshold reached is tried, e.g. 7600 tries SEVENPOINTFIVETASK only.
		if (mMiles >= 8000) {
			uploadMiles(EIGHTTASK);
		} else if (mMiles >= 7500) {
			uploadMiles(SEVENPOINTFIVETASK);
		} else if (mMiles >= 6000) {
			uploadMiles(SIXTASK);
		} else if (mMiles >= 3000) {
			uploadMiles(THREETASK);
		}
	}

	private boolean isPassThirtyMin(int iMileTask) {
		String currentTime = DateUtil.getCurrentDateTimeyyyyMMddHHmmss();
		long nowDifferentTime = DateUtil
				.getMillisecondsFromString(currentTime)
				- DateUtil.getMillisecondsFromString(strUploadDataHashMap
						.get(iMileTask));
		// Whole minutes by integer division, so 29 min 59 s gives 29 and the check fails until 30
		// full minutes have passed.
		nowDifferentTime = nowDifferentTime / 60 / 1000;

		if (nowDifferentTime > 29) {
			// Records the new upload time only when the check passes.
			strUploadDataHashMap.put(iMileTask, currentTime);
			return true;
		}
		return false;
	}

	/**
	 * Returns true while an upload is still needed, that is, while any completion flag at or below
	 * this threshold is still 0.
	 */
	private boolean getTaskComplete(int milsTask) {
		if (milsTask == THREETASK) {
			return user.stepRecord.isBasicCompleted == 0;
		} else if (milsTask == SIXTASK) {
			return !(user.stepRecord.isSixCompleted != 0 && user.stepRecord.isBasicCompleted != 0);
		} else if (milsTask == SEVENPOINTFIVETASK) {
			return !(user.stepRecord.isSevenPointFiveCompleted != 0
					&& user.stepRecord.isSixCompleted != 0 && user.stepRecord.isBasicCompleted != 0);
		}
		// Covers EIGHTTASK and any other key.
		return !(user.stepRecord.isEightCompleted != 0
				&& user.stepRecord.isSevenPointFiveCompleted != 0
				&& user.stepRecord.isSixCompleted != 0 && user.stepRecord.isBasicCompleted != 0);
	}

	/**
	 * 上传里程数据：每个里程任务第一次立即上传，之后至少间隔30分钟才再次上传
	 */
	private void uploadMiles(int milsTask) {
		if (bUploadDataHashMap.get(milsTask)) { // 初始化之后，第一次是立即上传的
			strUploadDataHashMap.put(milsTask,
					DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		} else {
			if (!isPassThirtyMin(milsTask)) {
				return;
			}
		}
		// Cleared before the completion check, so later uploads for this threshold are throttled
		// even if this one is skipped.
		bUploadDataHashMap.put(milsTask, false);
		// Without a server record the upload always proceeds.
		if (user.stepRecord != null) {
			if (!getTaskComplete(milsTask)) {
				return;
			}
		}
		uploadSportsData(null);
	}

	/**
	 * 初始化一天， 距离
	 * 
	 * @return true表示初始化完毕
	 */
	public boolean initNextDay() {
		// The day changes when the formatted date differs from lastDay.
		nowClientDate = DateUtil.getDateyyyyMMdd(System.currentTimeMillis());
		if (nowClientDate.equals(this.softApplication.lastDay)) {
			return false;
		}
		user.stepRecord = null;
		mStepCount = 0;
		mCalorie = 0;
		// The chained assignment zeroes the distance here and in the application's sportsMiles and
		// latestData.
		mMiles = this.softApplication.sportsMiles = this.softApplication.latestData = 0;
		recodeBean = new RecodeBean();
		// lastDay is updated before the broadcast and the callback, so any initNextDay call they
		// cause returns false.
		this.softApplication.lastDay = nowClientDate;
		if (mLocation != null) {
			mLocation.initGDLocation();
		}
		clearDbData();
		bUploadDataHashMap.put(THREETASK, true);
		bUploadDataHashMap.put(SIXTASK, true);
		bUploadDataHashMap.put(SEVENPOINTFIVETASK, true);
		bUploadDataHashMap.put(EIGHTTASK, true);
		strUploadDataHashMap.put(THREETASK, "");
		strUploadDataHashMap.put(SIXTASK, "");
		strUploadDataHashMap.put(SEVENPOINTFIVETASK, "");
		strUploadDataHashMap.put(EIGHTTASK, "");

		CommonReceiver.getInstance().sendBroadCast(this, 10053);
		if (mCallback != null) {
			mCallback.nextDay();
		}
		SoftApplication.taskMap = null;
		this.softApplication.getAdvancedTask();
		// Returns true only on the call that did the reset; callers use it to drop that report or
		// upload.
		return true;
	}

	private void acquireWakeLock_Cpu() {
		// Creates and acquires only while the field is null; releaseWakeLock nulls it so a later
		// call can acquire again.
		if (null == mWakeLock_Cpu) {
			PowerManager pm = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			mWakeLock_Cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			if (null != mWakeLock_Cpu) {
				mWakeLock_Cpu.acquire();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void acquireWakeLock_Screen() {
		PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Releases any held screen lock first, so at most one is held.
		if (mWakeLock_Screen != null && mWakeLock_Screen.isHeld()) {
			mWakeLock_Screen.release();
		}
		this.mWakeLock_Screen = mPowerManager
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
		mWakeLock_Screen.acquire();
	}

	private void releaseWakeLock() {
		// Fields are nulled so the acquire methods build fresh locks next time.
		if (mWakeLock_Screen != null) {
			mWakeLock_Screen.release();
			mWakeLock_Screen = null;
		}
		if (mWakeLock_Cpu != null) {
			mWakeLock_Cpu.release();
			mWakeLock_Cpu = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true); // 停止通知
		// 手动停止 定时器
		this.stopUploadTimmer();
		// 1.停止GPS
		mLocation.stopLocation();
		removeListener();
		releaseWakeLock();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Saves the user, including today's stepRecord flags, to the application cache.
		String userJson = JSONObject.toJSONString(this.user);
		this.softApplication.saveUserToCache(userJson);
		return super.onUnbind(intent);
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		String userJson = JSONObject.toJSONString(this.user);
		this.softApplication.saveUserToCache(userJson);
		super.unbindService(conn);
	}

	/**
	 * Writes the same record to preferences (keyed by uid) and to the database, so getCacheDB can
	 * recover from either; nothing is written without userInfo, and a DbException is only printed.
	 */
	private void saveToDB() {
		long currentTime = System.currentTimeMillis();
		String clientDate = DateUtil.getStringDateFromMilliseconds(
				DateUtil.yyyyMMdd, currentTime);
		RecodeBean bean = new RecodeBean();
		if (userInfo != null) {
			bean.userid = userInfo.uid;
			bean.steps = mStepCount;
			bean.miles = mMiles;
			bean.calorie = mCalorie;
			bean.date = clientDate;

			if (userInfo.uid != null) {
				PreferenceUtils.getInstance(this).putRecordBean(userInfo.uid,
						JSONObject.toJSONString(bean));
			}
			try {
				dbutil.createTableIfNotExist(RecodeBean.class);
				dbutil.saveOrUpdate(bean);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Chooses the starting record: the larger of the database and same-day preference records,
	 * then the server record if its miles reach the database miles truncated to long, else an
	 * empty record.
	 */
	private void getCacheDB() {
		if (this.userInfo != null) {
			RecodeBean netBean = user.stepRecord;
			if (netBean != null) {
				softApplication.latestData = netBean.miles;
			}
			RecodeBean dbBean = DBDao.getInstance().getCacheDB(
					this.nowClientDate, this.userInfo);
			this.recodeBean = dbBean;
			RecodeBean dbBeanWithPreference = null;
			String jsonRecordBean = PreferenceUtils.getInstance(this)
					.getRecordBean(userInfo.uid);
			if (!StringUtil.isNullOrEmpty(jsonRecordBean)) {
				try {
					dbBeanWithPreference = JSONObject.parseObject(
							jsonRecordBean, RecodeBean.class);
					// A preference record from another date is discarded, and a parse error counts
					// as no record.
					if (!dbBeanWithPreference.date.equals(nowClientDate)) {
						dbBeanWithPreference = null;
					}
				} catch (Exception e) {
					dbBeanWithPreference = null;
				}
			}
			
			// The record with the greater distance wins; ties go to the database.
			if (dbBean != null && dbBeanWithPreference != null) {
				recodeBean = dbBean.miles >= dbBeanWithPreference.miles ? dbBean
						: dbBeanWithPreference;
				dbBean = recodeBean;
			} else if (dbBean == null && dbBeanWithPreference != null) {
				this.recodeBean = dbBeanWithPreference;
				dbBean = dbBeanWithPreference;
				softApplication.shareWechatSinaWeibo("数据库存储2是null",
						"SharePreference存储："
								+ JSONObject.toJSONString(dbBeanWithPreference));
				try {
					//删除所有表
					if(dbutil.tableIsExist(RecodeBean.class)){
						// Drops the whole database and creates it again under pedometer_step; any
						// exception is ignored.
						dbutil.dropDb();
						DbUtils.create(StepService.this, "pedometer_step");
					}
				} catch (Exception e) {
				}
			} else if (dbBean != null && dbBeanWithPreference == null) {
				softApplication.shareWechatSinaWeibo("数据库存储3:"
						+ JSONObject.toJSONString(dbBean), "SharePreference存储是null");
			} else if (dbBean == null && dbBeanWithPreference == null) {
				softApplication.shareWechatSinaWeibo("数据库存储4是null",
						"SharePreference存储是null");
			}

			if (dbBean != null) {
				// E.g. database 2000.7 and server 2000: (long)2000.7 is 2000, so the server record
				// is used.
				if (netBean != null && (netBean.miles >= (long) dbBean.miles)) {
					this.recodeBean = netBean;
					bFromServer = true;
				}
			} else if (netBean != null) {
				this.recodeBean = netBean;// 虽然不准确，总比没有数据好;
				bFromServer = true;
			}
			if (recodeBean == null) {
				recodeBean = new RecodeBean();// 都是找不到的时候为防空
				bFromServer = true;
			}
			mCalorie = recodeBean.calorie;
			mMiles = recodeBean.miles;
			// Steps are derived from the restored distance, e.g. 3500 / 0.7 = 5000.
			mStepCount = (int) (mMiles / stepLength);

			this.softApplication.sportsMiles = mMiles;
			// Writes the chosen record back to both stores.
			this.saveToDB();
		}
	}

	private void clearDbData() {
		DBDao.getInstance().clearCacheDB(userInfo);
	}

	public void setStepOnOffStatus(boolean bOnOff) {
		// Read by the screen-off receiver to decide whether to hold a wake lock.
		this.bOnOff = bOnOff;
		mLocation.setOnOffStatus(bOnOff);
	}

	/**
	 * Returns a fresh snapshot of the current totals; other fields keep their defaults.
	 */
	public RecodeBean getRecordBean() {
		RecodeBean recodeBean = new RecodeBean();
		recodeBean.calorie = mCalorie;
		recodeBean.steps = mStepCount;
		recodeBean.miles = mMiles;
		return recodeBean;
	}

	public ArrayList<PolylineOptions> getPoints() {
		return this.mPolyLine_list;
	}

	public void setText(TextView tv_msg) {
		mLocation.setText(tv_msg);
	}

	public GDLocation getLocation() {
		return this.mLocation;
	}

	private void registReceiver() {
		CommonReceiver.getInstance().setIReceiverListener(stepLength_change,
				10030);
		// The filter lists only ACTION_SCREEN_OFF.
		final IntentFilter filter = new IntentFilter(
				Intent.ACTION_SCREEN_OFF);
		registerReceiver(mReceiver, filter);
	}

	private void removeListener() {
		CommonReceiver.getInstance().removeListener(10030);
		if (mReceiver != null) {// 关闭广播接收
			unregisterReceiver(mReceiver);
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each screen-off first checks for a new day, then adjusts the wake locks.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) { // 屏幕关闭
				initNextDay();
				boolean bScreenStatus = PreferenceUtils.getInstance(context)
						.getIsScreenOn();
				// Applies while the screen lock is held and the keep-screen preference is off, or
				// while any lock is held and tracking or GPS is off. Both locks are then released.
				if ((!bScreenStatus) && mWakeLock_Screen != null
						|| (!bOnOff || !bGpsStatus)
						&& (mWakeLock_Screen != null || mWakeLock_Cpu != null)) {
					releaseWakeLock();
				}
				// A lock is held only while tracking and GPS are both on; the keep-screen
				// preference chooses the screen lock over the CPU lock.
				if (bOnOff && bGpsStatus) {
					if (bScreenStatus) {
						acquireWakeLock_Screen();
					} else {
						acquireWakeLock_Cpu();
					}
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) { // 屏幕开启
				initNextDay();
			}
		}
	};
	/**
	 * On broadcast 10030 the step length is recomputed; the step count changes on the next
	 * distance report.
	 */
	private CommonReceiver.IReceiverListener stepLength_change = new CommonReceiver.IReceiverListener() {

		@Override
		public void doAfterReceived(Intent intent) {
			setStepDistance();
		}
	};
}
