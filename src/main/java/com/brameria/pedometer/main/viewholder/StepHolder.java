/*
 * Drives the pedometer screen: it inflates the layout, binds to StepService and copies the
 * service's step, speed, calorie, distance, route and location updates into the ring, speed view
 * and map through a registered callback. The start button toggles a counting flag that is saved on
 * the application object and pushed to the service. Stopping starts a manual mileage upload, which
 * then fetches task-completion text for a dialog. The first location fix triggers a weather
 * request, which is re-armed every two hours. initView must run before initData because every view
 * field is filled by injection there, and onDestroy undoes the receivers, binding and pending
 * weather refresh.
 */
package com.brameria.pedometer.main.viewholder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.uploadimage.FormFile;
import com.brameria.pedometer.framework.uploadimage.UpLoadImageHelper;
import com.brameria.pedometer.framework.uploadimage.UpLoadingImageResponse;
import com.brameria.pedometer.login.bean.RecodeBean;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.bean.TipUserFinishInfoResponse;
import com.brameria.pedometer.main.bean.Weather;
import com.brameria.pedometer.main.dialog.LookTaskInfoDialog;
import com.brameria.pedometer.main.dialog.PlayDistanceTooLittleDialog;
import com.brameria.pedometer.main.dialog.UserCurrentPlayDataDialog;
import com.brameria.pedometer.main.pinterface.IGetMainScreenShot;
import com.brameria.pedometer.main.pinterface.IKickUploadData;
import com.brameria.pedometer.main.pinterface.IManualUploadData;
import com.brameria.pedometer.main.pinterface.IServiceCallBack;
import com.brameria.pedometer.main.show.OpenGps;
import com.brameria.pedometer.main.stepservice.PlayerService;
import com.brameria.pedometer.main.stepservice.StepService;
import com.brameria.pedometer.main.view.MyMap;
import com.brameria.pedometer.main.view.RingView;
import com.brameria.pedometer.main.view.SpeedView;
import com.brameria.pedometer.main.view.SportsInfoView;
import com.brameria.pedometer.main.view.WeatherInfoView;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.util.ImageUtil;
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.vipserver.bean.TaskResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class StepHolder extends BaseHolder {

	@ViewInject(R.id.pedometer_count)
	private RingView pedometer_count;

	@ViewInject(R.id.pedometer_sv)
	private SpeedView pedometer_sv;

	@ViewInject(R.id.pedometer_map)
	private MyMap pedometer_map;

	@ViewInject(R.id.pedometer_ll)
	private LinearLayout pedometer_ll;

	@ViewInject(R.id.pedometer_start)
	private TextView pedometer_start;

	@ViewInject(R.id.sportsInfoView)
	private SportsInfoView sportsInfoView;

	@ViewInject(R.id.weatherInfoView)
	private WeatherInfoView weatherInfoView;

	private UserInfo userInfo;
	private AMapLocation mLocation;
	private Handler mHandler;
	/**
	 * True while counting is on; restored from the application in getStatus, flipped in onClick
	 * before clickStart reads it, and pushed to the service once it connects.
	 */
	private boolean bOnOFF = false;
	/**
	 * Guards the weather request so only the first location fix after a reset calls initWeatherUI;
	 * weatherRunnable clears it when online so the next fix requests again.
	 */
	private boolean isGetWeather = false;
	private ServiceConnection mConnection;
	/**
	 * yyyyMMdd date string shown in the weather header; refreshed on nextDay so the header follows
	 * the new day.
	 */
	private String nowClientDate;

	/**
	 * Registered with the service in onServiceConnected; each method pushes one kind of service
	 * update straight into the views.
	 */
	private IServiceCallBack mCallback = new IServiceCallBack() {
		@Override
		public void stepsChanged(int value) {
			pedometer_sv.setStep(String.valueOf(value));
		}

		@Override
		public void nextDay() {
			// A new day zeroes every displayed counter and clears the drawn route, so yesterday's
			// totals never carry over.
			pedometer_count.setCurrentDistance("0.00");
			pedometer_count.setDistance(0f);
			pedometer_sv.setStep("0");
			pedometer_sv.setCal("0.0");
			nowClientDate = DateUtil.getDateyyyyMMdd(System.currentTimeMillis());
			pedometer_map.nextDay();
			pedometer_map.initPoline();
		}

		@Override
		public void speedChanged(String speed, float calory) {
			pedometer_sv.setSpeed(speed);
			pedometer_sv.setCal(String.valueOf(pedometerUtil.leaveOneNum(calory)));
		}

		@Override
		public void notifyDistance(float distance) {
			pedometer_count.setCurrentDistance(String.valueOf(distance));
			// The ring's text gets the raw value and its arc gets it scaled by 1000, e.g. 1.25
			// shows "1.25" and sets 1250f.
			pedometer_count.setDistance(distance * 1000);
		}

		@Override
		public void initPoline() {
			pedometer_map.initPoline();
		}

		@Override
		public void setPoints(ArrayList<PolylineOptions> list_options, PolylineOptions options) {
			pedometer_map.setPoints(list_options, options);
		}

		@Override
		public void locationChange(AMapLocation location) {

			// Stored before the weather check because initWeatherUI reads city and district from
			// mLocation; the flag is set first so later fixes don't send duplicate requests.
			mLocation = location;
			if (!isGetWeather) {
				isGetWeather = true;
				initWeatherUI();
			}
			pedometer_map.setLocation(location);
		}

		@Override
		public void changeBound(LatLngBounds mLatLng) {
			pedometer_map.setBound(mLatLng);
		}

	};

	/**
	 * Runs two hours (7,200,000 ms) after each weather request. Offline, it re-posts itself for
	 * another two hours and leaves isGetWeather true; online, it asks the location helper to
	 * refresh unless high accuracy is set, then clears the flag so the next locationChange calls
	 * initWeatherUI again.
	 */
	private Runnable weatherRunnable = new Runnable() {

		@Override
		public void run() {
			boolean isOnline = NetUtil.isNetDeviceAvailable(softApplication);
			if (!isOnline) {

				mHandler.postDelayed(weatherRunnable, 2 * 60 * 60 * 1000);
				return;
			}
			if (!PreferenceUtils.getInstance(ct).getIsHightAccuracy())
				softApplication.stepService.getLocation().doTimer_weather();

			isGetWeather = false;

		}
	};

	public StepHolder(Activity activity) {
		super(activity);
	}

	private View view;

	public View initView() {

		// Injection fills every @ViewInject field, so no view may be touched before it; the info
		// panel stays hidden until showUserFinishTaskInfo shows it for userType 1.
		view = View.inflate(ct, R.layout.pedometer_show, null);
		ViewUtils.inject(this, view);
		sportsInfoView.setVisibility(View.GONE);

		mainAct.setTitle("计步");

		pedometer_map.initMapView(savedInstanceState);

		return view;
	}

	public void initData() {

		userInfo = softApplication.getUserInfo();
		// The handler is created before binding because service callbacks can reach initWeatherUI,
		// which posts to mHandler.
		mHandler = new Handler();
		nowClientDate = DateUtil.getDateyyyyMMdd(System.currentTimeMillis());
		registReceiver();

		// Runs before bindStepService so bOnOFF already holds the saved state when
		// onServiceConnected pushes it to the service.
		getStatus();
		bindStepService();

		freshUserInfo();

		pedometer_start.setOnClickListener(this);
		sportsInfoView.setOnClickListener(this);
	}

	// 计步UI状态
	private void getStatus() {
		// When counting is off, bOnOFF stays false and the layout's own button background is kept.
		if (softApplication.getStepOpenStatus()) {
			bOnOFF = true;
			pedometer_start.setBackgroundResource(R.drawable.pause);
		}

		// The service may already exist from an earlier binding; it gets the GPS text view at once
		// rather than waiting for the connection.
		if (softApplication.stepService != null)
			softApplication.stepService.setText(tv_gps);

	}

	private void bindStepService() {
		mConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Kept on the application object so weatherRunnable, manualUploadData and
				// kick_uploadData can reach the service.
				softApplication.stepService = ((StepService.StepBinder) service).getService();
				softApplication.stepService.setText(tv_gps);

				// Views are filled from the stored record first, then the on/off state is pushed,
				// then the callback is registered so later updates arrive on top of that baseline.
				getServiceData();
				softApplication.stepService.setStepOnOffStatus(bOnOFF);
				softApplication.stepService.registerCallback(mCallback);

				// For users other than userType -1, data not from the server with miles above zero
				// is uploaded with no listener; otherwise broadcast 10010 is sent.
				if (SoftApplication.userType != -1) {
					/* 上传数据 */
					if (!softApplication.stepService.bFromServer && softApplication.stepService.getMiles() > 0)
						softApplication.stepService.uploadSportsData(null);
					else
						CommonReceiver.getInstance().sendBroadCast(ct, 10010);
				}
			}
		};
		// BIND_AUTO_CREATE creates the service if it isn't running; the binding is released in
		// onDestroy.
		mainAct.bindService(new Intent(mainAct, StepService.class), mConnection,
				Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);

	}

	private void unbindStepService() {
		if (mConnection !=null) {
			ct.unbindService(mConnection);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destoryReceiver();
		unbindStepService();
		stopPlayerService();
		// Drops any pending weather refresh so it can't run after the screen is gone.
		mHandler.removeCallbacks(weatherRunnable);
		if (pedometer_map != null)
			pedometer_map.onDestroy();

	}

	private void stopPlayerService() {

		Intent intent = new Intent();
		intent.setClass(ct, PlayerService.class);
		ct.stopService(intent);

		// Writes "name" as "null" and "isplay" as true into the MusicPlayActivity preferences
		// after stopping PlayerService.
		SharedPreferences settings = ct.getSharedPreferences("MusicPlayActivity", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("name", "null");
		editor.putBoolean("isplay", true);
		editor.commit();

	}

	public void onPause() {
		// The map view needs the host's lifecycle calls forwarded to pause and resume its
		// rendering.
		if (pedometer_map != null)
			pedometer_map.onPause();
		super.onPause();
	}

	public void onResume() {
		if (pedometer_map != null)
			pedometer_map.onResume();

		CommonUtil.closeSoftKeyboard(ct, pedometer_map);

		super.onResume();
	}

	private void showGpsDialog() {

		// The prompt appears only when GPS is off; OK opens the system location settings and
		// cancel does nothing.
		if (!NetUtil.isOpenGps(ct)) {
			OpenGps openGps = new OpenGps(ct);
			openGps.setOnClickOpenGpsClickListener(new OpenGps.OnClickOpenGpsClickListener() {

				@Override
				public void onClickBuilderOk() {
					Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					ct.startActivity(i);
				}

				@Override
				public void onClickBuilderCancle() {

				}
			});
			openGps.getBuilder().show();
		}
	}

	public void uploadDataImg() {

		if (userInfo != null) {

			// The map screenshot arrives asynchronously; the callback draws the captured layout as
			// the base, lays the map image over it at 15dp by 5dp converted to pixels, and uploads
			// the result.
			pedometer_map.getMapScreenShot(new AMap.OnMapScreenShotListener() {

				@Override
				public void onMapScreenShot(Bitmap bitmap) {

				}

				@Override
				public void onMapScreenShot(Bitmap bitmap, int status) {
					Bitmap rBitmap = view2BitMap();
					Bitmap bitmap_bottom = Bitmap.createBitmap(rBitmap.getWidth(), rBitmap.getHeight(), rBitmap.getConfig());
					Canvas canvas = new Canvas(bitmap_bottom);
					canvas.drawBitmap(rBitmap, new Matrix(), null);
					canvas.drawBitmap(bitmap, DensityUtil.dip2px(ct, 15), DensityUtil.dip2px(ct, 5), null);
					uploadBitmap(bitmap_bottom);
				}
			});
		}

	}

	/*
	 * 获取主页面的截屏
	 */
	public void getScreentShot(final IGetMainScreenShot iGetMainScreenShot) {

		pedometer_map.getMapScreenShot(new AMap.OnMapScreenShotListener() {

			@Override
			public void onMapScreenShot(Bitmap bitmap) {
			}

			@Override
			public void onMapScreenShot(Bitmap bitmap, int status) {
				// Hands the raw map bitmap and the same 15dp by 5dp pixel offsets to the caller,
				// which composes the final image itself.
				iGetMainScreenShot.getMainScreentShot(bitmap, DensityUtil.dip2px(ct, 15), DensityUtil.dip2px(ct, 5));
			}
		});
	}

	private void uploadBitmap(Bitmap bitmap) {
		String uid = userInfo.uid;
		// Compresses the bitmap and sends it as form field "file" named "guiji.png" for the
		// current uid; success and failure both show the server's msg.
		Request request = RequestMaker.getInstance().uploadImgRequest(uid);
		InputStream inputStream = ImageUtil.compressImage2(bitmap);
		FormFile formFile = new FormFile("file", inputStream, "guiji.png");
		UpLoadImageHelper.getInstance(ct).upLoadingImage(request, formFile, new UpLoadImageHelper.OnUploadImageCompleteListener() {
			@Override
			public void onUploadImageSuccess(UpLoadingImageResponse result) {
				customToastDialog(result.msg);

			}

			@Override
			public void onUploadImageFailed(UpLoadingImageResponse result) {
				customToastDialog(result.msg);
			}
		});
	}

	public Bitmap view2BitMap() {
		// Returns the view's drawing cache bitmap; uploadDataImg draws it into a new bitmap of the
		// same size before adding the map.
		pedometer_ll.setDrawingCacheEnabled(true);
		pedometer_ll.buildDrawingCache();
		return pedometer_ll.getDrawingCache();
	}

	private void getServiceData() {

		RecodeBean recodeBean = softApplication.stepService.getRecordBean();

		pedometer_sv.setCal(String.valueOf(pedometerUtil.leaveOneNum(recodeBean.calorie)));
		// Placeholder speed until the first speedChanged callback arrives.
		pedometer_sv.setSpeed("暂无位移");
		// Keeps two decimals by truncating, not rounding: miles 12345 gives 1234.5, then 1234,
		// then 12.34.
		float dis = (int) (recodeBean.miles / 10.0);

		float distance = dis / 100;

		pedometer_count.setCurrentDistance(String.valueOf(distance));
		pedometer_sv.setStep(String.valueOf(recodeBean.steps));
		pedometer_count.setDistance(distance * 1000);

		// Draws the route polylines the service already holds, so the map shows the whole path,
		// not only new points.
		ArrayList<PolylineOptions> list_options = softApplication.stepService.getPoints();
		pedometer_map.initPoints(list_options);

	}

	/*
	 * 天气UI初始化
	 */
	public void initWeatherUI() {

		// Requires mLocation set, which locationChange does before calling here.
		final String city = mLocation.getCity();
		final String district = mLocation.getDistrict();

		Request request = RequestMaker.getInstance().getWeather(city);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<Weather>() {
			@Override
			public void onComplete(Weather result, String errormsg) {
				// Only code 0 updates the view; the first result's first weather_data entry
				// supplies temperature and wind, and district falls back to the city when empty.
				if (result != null && result.code == 0) {

					isGetWeather = true;
					String temperature = result.results.get(0).weather_data.get(0).temperature;
					String wind = result.results.get(0).weather_data.get(0).wind;
					String pm = result.results.get(0).pm25;
					weatherInfoView.setTemperature(StringUtil.isNullOrEmpty(result.results.get(0).weather_data.get(0).temperature) ? "" : temperature);
					weatherInfoView.setCityDate(city + "  " + nowClientDate);
					weatherInfoView.setWind(StringUtil.isNullOrEmpty(wind) ? "" : wind);
					weatherInfoView.setPm("PM2.5:" + (StringUtil.isNullOrEmpty(pm) ? "" : pm));
					weatherInfoView.setDistrict(StringUtil.isNullOrEmpty(district) ? city : district);
				}
			}
		});
		// Scheduled whatever the request's outcome, so the refresh cycle continues after a failed
		// fetch.
		mHandler.postDelayed(weatherRunnable, 2 * 60 * 60 * 1000);
	}

	// ----------通用里程、任务返回控件------------
	private UserCurrentPlayDataDialog userCurrentPlayDataDialog = null;

	private void tipUserFinishDialog(String[] taskEnds, String[] tasks) {
		userCurrentPlayDataDialog = new UserCurrentPlayDataDialog(ct, R.style.dialog, taskEnds, tasks);
		userCurrentPlayDataDialog.setOnUserCurrentPlayDataClickListener(new UserCurrentPlayDataDialog.OnUserCurrentPlayDataClickListener() {

			@Override
			public void onClickOk() {
				userCurrentPlayDataDialog.dismiss();
				// Clearing the field drops the dismissed dialog; the next tip builds a fresh one.
				userCurrentPlayDataDialog = null;
			}
		});
		userCurrentPlayDataDialog.show();
	}

	private void tipUserFinishInfo() {
		Request request = RequestMaker.getInstance().getTipUserFinishInfo(softApplication.getUser_2().user.uid);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<TipUserFinishInfoResponse>() {
			@Override
			public void onComplete(final TipUserFinishInfoResponse result, String arg1) {
				doDealWithResult(new BaseHolder.IOnDealResult() {
					@Override
					public void doResult() {
						// Both fields are ';'-separated lists, e.g. "a;b" becomes ["a","b"],
						// passed to the dialog as parallel arrays.
						String[] taskEnds = result.milesInfo.split(";");
						String[] tasks = result.taskInfo.split(";");
						tipUserFinishDialog(taskEnds, tasks);
					}
				}, result);
			}
		});
	}

	private PlayDistanceTooLittleDialog playDistanceTooLittleDialog = null;

	private void tipDistanceTooLittle() {
		// Any dialog still showing is dismissed first so only one is on screen.
		destoryTipDistanceTooLittle();
		playDistanceTooLittleDialog = new PlayDistanceTooLittleDialog(ct, R.style.alert_distance_little);
		playDistanceTooLittleDialog.show();

		// Background thread waits 3000 ms, then dismisses the dialog on the UI thread, since
		// dialogs must be touched there.
		new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ct.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						destoryTipDistanceTooLittle();
					}
				});
			};
		}.start();

	}

	private void destoryTipDistanceTooLittle() {
		if (playDistanceTooLittleDialog != null) {
			playDistanceTooLittleDialog.dismiss();
			playDistanceTooLittleDialog = null;
		}
	}

	/*
	 * 手动上传数据
	 */
	private void manualUploadData() {

		// Users with no info or type -1 are treated as guests and only get a toast.
		if (userInfo != null && userInfo.type != -1) {

			// Upload needs the service's miles to exceed latestData; equal values, e.g. 5000 and
			// 5000, show the too-short dialog instead.
			if (softApplication.stepService == null || softApplication.stepService.getMiles() <= softApplication.latestData) {
				// 距离太短
				tipDistanceTooLittle();
			} else {
				if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					showProgressDialog("正在上传");
					softApplication.stepService.uploadSportsData(new IManualUploadData() {
						@Override
						public void uploadOK() {
							// A successful upload goes on to fetch task-completion info; a failure
							// shows the message for 3000 ms.
							dismissProgressDialog();
							tipUserFinishInfo();

						}

						@Override
						public void uploadFail(String msg) {
							dismissProgressDialog();
							customToastDialog(msg, 3000);

						}
					});
				} else {
					customToastDialog(ct.getString(R.string.network_is_not_available));
				}
			}

		} else {
			customToastDialog("游客不可以上传里程", 3000);
		}
	}

	private void clickStart() {

		// bOnOFF has already been flipped by onClick, so the toast and button reflect the new
		// state: pause while counting, start while stopped.
		customToastDialog(bOnOFF ? "开始计步" : "停止计步");
		softApplication.setStepOpenStatus(bOnOFF);
		if (softApplication.stepService != null) {
			softApplication.stepService.setStepOnOffStatus(bOnOFF);
			// The service's initNextDay runs on every toggle once the new state is set.
			softApplication.stepService.initNextDay();
		}
		pedometer_start.setBackgroundResource(bOnOFF ? R.drawable.pause : R.drawable.start);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pedometer_start:
			// Stopping triggers the mileage upload; starting prompts to enable GPS if it is off.
			if (bOnOFF) {
				bOnOFF = false;
				clickStart();
				manualUploadData();
			} else {
				bOnOFF = true;
				clickStart();
				showGpsDialog();
			}

			break;

		case R.id.sportsInfoView:
			lookTaskInfo();
			break;
		}
	}

	private LookTaskInfoDialog lookTaskInfoDialog = null;

	private void lookTaskInfo() {
		lookTaskInfoDialog = new LookTaskInfoDialog(ct, R.style.dialog);
		lookTaskInfoDialog.setOnLookTaskInfoClickListener(new LookTaskInfoDialog.OnLookTaskInfoClickListener() {

			@Override
			public void onClickOk() {
				lookTaskInfoDialog.dismiss();
				lookTaskInfoDialog = null;
			}
		});
		lookTaskInfoDialog.show();
	}

	/*
	 * 更新用户跑步信息和任务完成情况
	 */

	private void freshUserInfo() {
		// Uses the same truncating conversion as getServiceData: latestData 12345 shows "12.34
		// km".
		sportsInfoView.setMiles(String.valueOf((float) ((long) (softApplication.latestData / 10.0) / 100f)) + " km");
		// Both task icons are reset to unfinished before showUserFinishTaskInfo may mark them
		// finished.
		sportsInfoView.setFirstTask(ct.getResources().getDrawable(R.drawable.main_no_finish));
		sportsInfoView.setSecondTask(ct.getResources().getDrawable(R.drawable.main_no_finish));
		showUserFinishTaskInfo();
	}

	private void showUserFinishTaskInfo() {

		// Only userType 1 sees the task panel; any other type hides it.
		if (SoftApplication.userType == 1) {
			sportsInfoView.setVisibility(View.VISIBLE);
			HashMap<Integer, TaskResponse> taskMap = softApplication.getTaskMap();
			if (taskMap != null) {
				int index = 0;
				Set<Integer> set = taskMap.keySet();
				// HashMap key order is unspecified; the first non-null entry sets the first icon
				// and every later non-null entry sets the second, so with three entries the last
				// one wins.
				for (Integer key : set) {
					TaskResponse response = taskMap.get(key);
					if (response == null)
						continue;
					if (index == 0) {
						// An icon shows finished only when the completion map holds 1 for that
						// key.
						sportsInfoView.setFirstTask(ct.getResources().getDrawable(
								((Integer) softApplication.getTaskCompleted().get(key)) == 1 ? R.drawable.main_finish : R.drawable.main_no_finish));

					} else {
						sportsInfoView.setSecondTask(ct.getResources().getDrawable(
								((Integer) softApplication.getTaskCompleted().get(key)) == 1 ? R.drawable.main_finish : R.drawable.main_no_finish));
					}
					index++;
				}

			}

		} else {
			sportsInfoView.setVisibility(View.GONE);
		}

	}

	// ------接受通用广播----
	private void registReceiver() {
		// Listeners are keyed by code on the shared CommonReceiver; destoryReceiver must remove
		// the same two codes.
		CommonReceiver.getInstance().setIReceiverListener(freshTaskInfo, 10053);

		CommonReceiver.getInstance().setIReceiverListener(kick_uploadData, 10008);
	}

	private void destoryReceiver() {
		CommonReceiver.getInstance().removeListener(10053);

		CommonReceiver.getInstance().removeListener(10008);
	}

	private CommonReceiver.IReceiverListener freshTaskInfo = new CommonReceiver.IReceiverListener() {

		@Override
		public void doAfterReceived(Intent intent) {
			freshUserInfo();
		}
	};

	private CommonReceiver.IReceiverListener kick_uploadData = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// Broadcast 10008 forces an upload through the service; success sends broadcast 10057
			// and failure is ignored.
			SoftApplication.softApplication.stepService.uploadSportsData(new IKickUploadData() {
				@Override
				public void uploadOK() {
					CommonReceiver.getInstance().sendBroadCast(ct, 10057);
				}

				@Override
				public void uploadFail(String msg) {

				}
			});
		}
	};

}
