/*
 * Scans one preview frame at a time. requestFrame installs a one-shot callback, onPreviewFrame
 * hands the bytes to a background decode thread, and decode posts a result or a failure to the
 * main-thread handler, where a failure asks for the next frame. After a decode no frame is
 * requested until a dialog is dismissed, so one code is acted on at a time. openCamera and
 * surfaceCreated each start the preview only if the other has done its part.
 */
package com.brameria.pedometer.vipserver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.importantevents.bean.ActivityListBean;
import com.brameria.pedometer.importantevents.bean.SignUserResponse;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.vipserver.bean.QRCodeJoinCircle;
import com.brameria.pedometer.vipserver.dialog.ShowCaptureMessageDialog;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 扫一扫: decodes QR codes from the camera's preview frames. Opened with "from" 2 and the event
 * "bean", a code checks the user in to that event and the screen returns result code 2. Otherwise
 * a circle card ("walkcircle:" followed by the circle id) joins that circle, and any other code
 * is an offline task node handed to CaptureMakeActivity.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * This prefix is stripped off the scanned text, and the remainder is sent as the circle id.
	 */
	private static final String CIRCLE_CODE = "walkcircle:";

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.preview_view)
	private SurfaceView preview_view;

	/**
	 * This is 0 when the extras lack "from"; 2 switches both the layout and what a decoded code
	 * does.
	 */
	private int from;
	private ActivityListBean bean;
	private Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder surfaceHolder;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * The camera permission is asked for only once per screen instance. onResume runs again after
	 * the permission dialog closes, and a denial would otherwise prompt again at once.
	 */
	private boolean permissionRequested;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				playBeep();
				// msg.obj is the two-element array built in decode: the text, then the luminance
				// source used for the saved photo.
				handleDecode((String) ((Object[]) msg.obj)[0], (PlanarYUVLuminanceSource) ((Object[]) msg.obj)[1]);
				break;
			case R.id.decode_failed:
			case R.id.restart_preview:
				requestFrame();
				break;
			case R.id.return_scan_result:
				setResult(2, new Intent().putExtra("result", (String) msg.obj));
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getInt("from");
			bean = (ActivityListBean) bundle.getSerializable("bean");
		}
		setContentView(from == 2 ? R.layout.capture_importance_activity : R.layout.vipserver_capture);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Created before the camera can open in onResume, because every preview frame is posted to
		// decodeHandler.
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
	}

	@Override
	public void initView() {
		common_top_bar.setTitle("扫一扫");
		preview_view.getHolder().addCallback(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			if (!permissionRequested) {
				permissionRequested = true;
				requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
			}
		} else {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result, as when the request is interrupted, counts as a denial.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			customToastDialog("请允许使用相机");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Clearing the pending callback and nulling camera make later requestFrame calls do
			// nothing until openCamera runs again.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Dropping queued messages stops a late decode result from being handled after destroy;
		// quit discards frames still waiting on the decode thread.
		handler.removeCallbacksAndMessages(null);
		decodeThread.quit();
		super.onDestroy();
	}

	private void openCamera() {
		// Both onResume and the permission callback can get here; a second call keeps the camera
		// that is already open.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			// Rotates only the on-screen preview for portrait; the frame bytes keep the sensor's
			// orientation.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// Read after the parameters are applied; every frame is decoded with this width and
			// height.
			previewSize = camera.getParameters().getPreviewSize();
			// If the surface doesn't exist yet, surfaceCreated starts the preview later.
			if (surfaceHolder != null) {
				startPreview();
			}
			// The first frame is requested even before the preview starts; the first frame the
			// preview produces serves it.
			requestFrame();
		} catch (Exception e) {
			// A camera opened before the failure is released and the field cleared, leaving the
			// screen without a camera.
			if (camera != null) {
				camera.release();
			}
			camera = null;
			customToastDialog("无法打开相机");
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Asks the camera for the next preview frame, which goes to the decode thread. */
	private void requestFrame() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		if (data != null && previewSize != null) {
			decodeHandler.obtainMessage(R.id.decode, previewSize.width, previewSize.height, data).sendToTarget();
		}
	}

	/** Runs on the decode thread; the luminance source goes along to render the scan's photo. */
	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			// A frame with no code throws, which lands in the catch and requests the next frame.
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			handler.obtainMessage(R.id.decode_succeeded, new Object[] { result.getText(), source }).sendToTarget();
		} catch (Exception e) {
			handler.sendEmptyMessage(R.id.decode_failed);
		}
	}

	private void handleDecode(String code, PlanarYUVLuminanceSource source) {
		// With from 2, every decoded text is treated as a check-in code, whatever its prefix.
		if (from == 2) {
			signUser(code);
		} else if (code.startsWith(CIRCLE_CODE)) {
			joinCircle(code.substring(CIRCLE_CODE.length()));
		} else if (softApplication.isHaveTask(7)) {
			Bundle bundle = new Bundle();
			bundle.putString("resultString", code);
			// The photo is saved only on this branch, so other outcomes write no file.
			bundle.putString("filePath", savePhoto(source));
			CommonUtil.skip(this, CaptureMakeActivity.class, bundle);
			finish();
		} else {
			showMessage("无法识别该二维码", false);
		}
	}

	/** 活动签到: success returns result code 2 to the event screen. */
	private void signUser(final String code) {
		// Requires the "bean" extra whenever from is 2. The uid string becomes an Integer, and the
		// current time is sent as yyyy-MM-dd HH:mm:ss.
		Request request = RequestMaker.getInstance().getSignUser(code, bean.activityId,
				Integer.valueOf(softApplication.getUser_2().user.uid), DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SignUserResponse>() {

			@Override
			public void onComplete(SignUserResponse result, String resultString) {
				// Code 0 means success; the screen then returns the scanned code and finishes.
				if (result != null && result.code == 0) {
					showToast("签到成功");
					handler.obtainMessage(R.id.return_scan_result, code).sendToTarget();
				} else {
					showMessage(result != null ? result.msg : getString(R.string.server_error), false);
				}
			}
		});
	}

	/** 扫码加入圈子; type 1 marks a join by the circle's card. */
	private void joinCircle(String orgId) {
		Request request = RequestMaker.getInstance().getQRCodeJoinRequest(orgId,
				Integer.valueOf(softApplication.getUser_2().user.uid), 1);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<QRCodeJoinCircle>() {

			@Override
			public void onComplete(QRCodeJoinCircle result, String resultString) {
				// A null result or a nonzero code shows the message and scanning resumes; code 0
				// ends the screen when the dialog closes.
				showMessage(result != null ? result.msg : getString(R.string.server_error), result != null && result.code == 0);
			}
		});
	}

	/** Shows the message; closing it ends the screen after a success, otherwise scanning goes on. */
	private void showMessage(String msg, final boolean bFinish) {
		ShowCaptureMessageDialog dialog = new ShowCaptureMessageDialog(this, R.style.dialog, msg);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				if (bFinish) {
					finish();
				} else {
					handler.sendEmptyMessage(R.id.restart_preview);
				}
			}
		});
		dialog.show();
	}

	/** Saves the scanned frame's greyscale thumbnail and returns its path. */
	private String savePhoto(PlanarYUVLuminanceSource source) {
		// A fixed name in the cache folder, overwritten by each scan; the path is returned even if
		// writing failed.
		File file = new File(getCacheDir(), "capture.jpg");
		try {
			// renderThumbnail gives greyscale ARGB pixels at reduced size, which createBitmap
			// wraps directly.
			Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight(),
					Bitmap.Config.ARGB_8888);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file.getPath();
	}

	private void playBeep() {
		// Each beep gets a new player, released when it finishes; create returns null if the sound
		// can't be prepared, and then no sound plays.
		MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		// Starts the preview here when the camera opened before the surface existed.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that a camera opened later waits for surfaceCreated before previewing.
		surfaceHolder = null;
	}
}
