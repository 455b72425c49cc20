/*
 * Shows the cached user's profile and lets the user change avatar, sex, birthday, height, weight
 * and stride, then save them to the server. While editing, picks are held in the tmp and i fields.
 * On save, getUserSelectInfo writes them into the cached UserInfo and updateUserInfo sends it,
 * with the photo as a form file if one was chosen. The values read at start are kept in the old
 * fields so restoreUserInfo can roll the cached user back when saving fails. On success the
 * response's user replaces the cached one, broadcasts are sent and a dialog closes the screen.
 */
package com.brameria.pedometer.mine.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.uploadimage.FormFile;
import com.brameria.pedometer.framework.uploadimage.UpLoadImageHelper;
import com.brameria.pedometer.framework.uploadimage.UpLoadingImageResponse;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.view.ContainerView;
import com.brameria.pedometer.mine.dialog.ModifyPersonInfoDialog;
import com.brameria.pedometer.mine.view.HeightWeightPopWindow;
import com.brameria.pedometer.mine.view.StepLengthPopWindow;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.util.SelectImageHelper;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * 修改个人信息
 */
public class ActivityAlertPersonInfo extends BaseActivity implements CommonTopBar.OnClickRightTxtListener
												,HeightWeightPopWindow.OnSelectDataListener,StepLengthPopWindow.OnSelectStepDataListener{

	/**
	 * Static so hide() can reach the current screen's root view; onDestroy clears it.
	 */
	private static View mainView;

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.view_nickname)
	private ContainerView view_nickname;
	@ViewInject(R.id.view_phone)
	private ContainerView view_phone;
	@ViewInject(R.id.view_sex)
	private ContainerView view_sex;
	@ViewInject(R.id.view_date)
	private ContainerView view_date;
	@ViewInject(R.id.view_intragl)
	private ContainerView view_intragl;
	@ViewInject(R.id.view_zouji)
	private ContainerView view_zouji;
	@ViewInject(R.id.avater)
	private NetWorkImageView avater;
	@ViewInject(R.id.rl_person)
	private RelativeLayout rl_person;
	@ViewInject(R.id.view_height)
	private ContainerView view_height;
	@ViewInject(R.id.view_steplength)
	private ContainerView view_steplength;

	/**
	 * Opens the image chooser and turns its activity results into a file and a preview bitmap.
	 */
	private SelectImageHelper selectImageHelper;
	/**
	 * Photo chosen on this screen; when non-null, updateUserInfo takes the upload path.
	 */
	private File uploadFile;
	/**
	 * Set only when a save succeeds; updateUserInfo checks it to decide whether to roll back.
	 */
	private ModifyPersonInfoDialog modifyPersonInfoDialog = null;
	private UserInfo userInfo;
	/**
	 * Distance passed in the starting intent, shown converted in the distance row.
	 */
	private String miles;
	/**
	 * Height, weight and stride being edited, as whole numbers; they are written to the user only
	 * on save.
	 */
	private int iHeight,
				iWeight, 
				iStepLength;

	private HeightWeightPopWindow heightWeightPopWindow;

	private StepLengthPopWindow stepLengthPopWindow;
	/**
	 * Sex and birthday picked in dialogs, pending until save.
	 */
	private int tmpSex;
	private String tmpBrithday;
	/**
	 * Values as loaded, used by restoreUserInfo and for the stride comparison after saving.
	 */
	private String oldStep;
	private String oldHeight, oldWeight, oldBrithday;
	private int oldSex;

	@Override
	public void setContentLayout() {
		getLayoutInflater();
		// Kept in the static field for hide().
		mainView = LayoutInflater.from(this).inflate(R.layout.alert_person_info, null);
		setContentView(mainView);
		// Fills the @ViewInject fields from mainView; every later method uses them, so this must
		// follow setContentView.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		view_date.setOnClickListener(this);
		view_sex.setOnClickListener(this);
		avater.setOnClickListener(this);
		view_height.setOnClickListener(this);
		view_steplength.setOnClickListener(this);

		selectImageHelper = new SelectImageHelper(this);

		// Extras may be absent; miles then stays null and the distance row shows 0km.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			miles = bundle.getString("miles");
		}
	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(false, true);
		common_top_bar.setHeaderRightText("保存");
		common_top_bar.setTitle("个人信息");
		common_top_bar.setOnClickRightTxtListener(this);

		// Both pickers report back to this activity through onSelectData and onSelectStepData.
		heightWeightPopWindow = new HeightWeightPopWindow(this);
		heightWeightPopWindow.setOnSelectDataListener(this);
		
		stepLengthPopWindow = new StepLengthPopWindow(this);
		stepLengthPopWindow.setOnSelectStepDataListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		userInfo = softApplication.getUserInfo();
		if (userInfo != null) {
			// the stride before the edit: getUserSelectInfo writes the picked one into the cached user
			oldStep = userInfo.step;
			oldHeight = userInfo.height;
			oldWeight = userInfo.weight;
			oldBrithday = userInfo.brithday;
			oldSex = userInfo.sex;
			avater.loadBitmap(softApplication.getSmallImg(userInfo.img), R.drawable.default_avatar);
			
			// Empty credits show a placeholder text instead of a number.
			view_intragl.SetTextRight(StringUtil.isNullOrEmpty(userInfo.credits)?"暂无积分":userInfo.credits+ "");
			view_nickname.SetTextRight(userInfo.username);
			// Same truncation as the statistics views: miles "12345" gives 123 and then 12.3km.
			view_zouji.SetTextRight((miles != null ? (((int) ((pedometerUtil.StringToFloat(miles)) / 100)) / 10.0f) + "km" : "0km"));
			view_phone.SetTextRight(userInfo.mobile);
			// Sex 0 picks the first label, any other value the second.
			view_sex.SetTextRight((userInfo.sex == 0) ? ("男") : ("女"));
			// A null birthday shows 1985-01-01, but tmpBrithday below stays null.
			view_date.SetTextRight(StringUtil.isNull(userInfo.brithday)?"1985-01-01":DateUtil.getSimpleDate(userInfo.brithday));
			view_height.SetTextRight(userInfo.height + "cm" + "/" + userInfo.weight + "kg");
			view_steplength.SetTextRight(userInfo.step + "cm");
			
			// Parsed copies supply the pickers' starting values.
			iHeight = pedometerUtil.getIntfromString(userInfo.height);
			iWeight = pedometerUtil.getIntfromString(userInfo.weight);
			iStepLength = pedometerUtil.getIntfromString(userInfo.step);
			// keep the stored values unless the user picks new ones
			tmpSex = userInfo.sex;
			tmpBrithday = userInfo.brithday;
		}

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.avater:
			selectImageHelper.showChooseImgDialog(this);
			break;
		case R.id.view_sex:
			showSexDialog();
			break;
		case R.id.view_date:
			showDatePickDialog();
			break;
		case R.id.view_height:
			showHeightWeight();
			break;
		case R.id.view_steplength:
			showStepLength();
			break;
		default:
			break;
		}
	}

	private void showHeightWeight() {
		// Pickers start at the current edit values, not at the saved ones.
		heightWeightPopWindow.setRawData(iHeight, iWeight);
		boolean bHasBottomNaviagationBar = CommonUtil.checkDeviceHasNavigationBar(this);
		// Devices with a navigation bar get setParams before showing.
		if (bHasBottomNaviagationBar) {
			heightWeightPopWindow.setParams();
		}
		// Shown as a drop-down below the top bar.
		heightWeightPopWindow.showAsDropDown(common_top_bar, 0, 0);
	}
	
	private void showStepLength() {
		stepLengthPopWindow.setRawData(iStepLength);
		boolean bHasBottomNaviagationBar = CommonUtil.checkDeviceHasNavigationBar(this);
		if (bHasBottomNaviagationBar) {
			stepLengthPopWindow.setParams();
		}
		stepLengthPopWindow.showAsDropDown(common_top_bar, 0, 0);
	}

	@Override
	public void onClickRightTxt() {

		CommonUtil.hideSoftKeyboard(this);
		if (userInfo != null) {
			// Without a network connection nothing is written to the cached user.
			if (NetUtil.isNetDeviceAvailable(this)) {
				// Order matters: updateUserInfo builds its request from the cached user, so the
				// picks must be written into it first.
				getUserSelectInfo();
				updateUserInfo();
			} else {
				customToastDialog(getString(R.string.network_is_not_available));
			}
		}
	}

	private void uploadFileAndTextSucess(UpLoadingImageResponse response,boolean bFile) {
		// This broadcast is sent after every success, even when the response carries no user.
		CommonReceiver.getInstance().sendBroadCast(this, 10056);
		UserInfo userInfo = response.userInfo;
		if (userInfo != null) {
			// A changed stride sends an extra broadcast; oldStep is the value from before editing.
			if (!oldStep.equals(userInfo.step)) {
				CommonReceiver.getInstance().sendBroadCast(this, 10030);
			}
			// Credits are carried over from the cached user before the response's user replaces
			// it.
			userInfo.credits = softApplication.getUserInfo().credits;
			softApplication.setUserInfo(userInfo);
			// Extra broadcast only when a photo was part of the save.
			if(bFile){
				CommonReceiver.getInstance().sendBroadCast(this, 8656);
			}
		}

		modifyPersonInfoDialog = new ModifyPersonInfoDialog(ActivityAlertPersonInfo.this, R.style.dialog);
		// Confirming the dialog clears the field and closes the screen.
		modifyPersonInfoDialog.setModifyPersonInfoClickListener(new ModifyPersonInfoDialog.IModifyPersonInfoClickListener() {
			@Override
			public void onModifyOk() {
				modifyPersonInfoDialog.dismiss();
				modifyPersonInfoDialog = null;
				finish();
			}
		});
		modifyPersonInfoDialog.show();
	}

	private void updateUserInfo() {
		showProgressDialog();
		// The request carries the cached user, which already holds the new picks.
		Request request = RequestMaker.getInstance().getPersonInfoRequest(userInfo);
		if (uploadFile != null) {

			// The photo goes in a form part named file, alongside the request.
			FormFile formFile = new FormFile("file", pedometerUtil.getInputStreamFromFile(uploadFile), uploadFile.getName());
			UpLoadImageHelper.getInstance(this).upLoadingImage(request, formFile, new UpLoadImageHelper.OnUploadImageCompleteListener() {

				@Override
				public void onUploadImageSuccess(UpLoadingImageResponse response) {
					dismissProgressDialog();
					uploadFileAndTextSucess(response,true);
				}

				@Override
				public void onUploadImageFailed(UpLoadingImageResponse response) {
					dismissProgressDialog();
					// A failed upload rolls back the cached user and shows the server's message.
					restoreUserInfo();
					customToastDialog(response.msg);
				}
			});
		} else {
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UpLoadingImageResponse>() {

				@Override
				public void onComplete(final UpLoadingImageResponse result, String resultString) {
					doDealWithResult(new IOnDealResult() {

						@Override
						public void doResult() {
							uploadFileAndTextSucess(result,false);
						}
					}, result);
					// The dialog field is set only by uploadFileAndTextSucess, so null here means
					// that path did not run, and the cached user is rolled back.
					if (modifyPersonInfoDialog == null) {
						restoreUserInfo();
					}
					
				}
			});
		}
	}

	private void restoreUserInfo() {
		// Undoes what getUserSelectInfo wrote into the cached user object.
		userInfo.height = oldHeight;
		userInfo.weight = oldWeight;
		userInfo.step = oldStep;
		userInfo.brithday = oldBrithday;
		userInfo.sex = oldSex;
	}

	private void getUserSelectInfo() {
		// Out-of-range values fall back to defaults: a stride below 50 becomes 70.
		if(StringUtil.isNullOrEmpty(iStepLength+"") || iStepLength<50)
			iStepLength = 70;
		
		// Weight below 30 becomes 50 when userInfo.sex is 1, else 60. Sex here is still the stored
		// value, because tmpSex is copied in only at the end.
		if(StringUtil.isNullOrEmpty(iWeight+"") || iWeight<30)
			iWeight = (userInfo.sex==1)?50:60;
			
		// Height below 100 becomes 163 for sex 1, else 169; e.g. 0 with sex 1 saves "163".
		if(StringUtil.isNullOrEmpty(iHeight+"") || iHeight<100)
			iHeight = (userInfo.sex==1)?163:169;
		
		userInfo.height = String.valueOf(iHeight);
		userInfo.weight = String.valueOf(iWeight);
		userInfo.step = String.valueOf(iStepLength);
		
		// Birthday and sex come from the dialogs, or from the values loaded at start if the user
		// left them untouched.
		userInfo.brithday = tmpBrithday;
		userInfo.sex = tmpSex;
	}

	private void showDatePickDialog() {
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// A rejected date keeps the previous pick and shows a toast.
				boolean bBirthDay = CommonUtil.checkBirthdayInfo(year,monthOfYear,dayOfMonth);
				if(!bBirthDay){
					customToastDialog("日期选择不能超过当天");
					return;
				}
				// Picker months start at 0, so monthOfYear 2 is written as month 3.
				tmpBrithday = year + "-" + pedometerUtil.addZero(monthOfYear + 1) + "-" + pedometerUtil.addZero(dayOfMonth);
				view_date.SetTextRight(tmpBrithday);
			}
		}, 2010, 0, 1);
		dialog.show();
	}

	private void showSexDialog() {
		AlertDialog.Builder builderSex = new AlertDialog.Builder(this);
		// tmpSex preselects the row; the chosen index, 0 or 1, becomes the pending sex.
		builderSex.setSingleChoiceItems(new String[] { "男", "女" }, tmpSex, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tmpSex = which;
				view_sex.SetTextRight(which == 0 ? "男" : "女");
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int arg1, Intent data) {
		super.onActivityResult(requestCode, arg1, data);
		// the helper takes successful results only: a cancelled camera would still open the crop
		if (arg1 != RESULT_OK) {
			return;
		}
		// The photo file is kept for upload on save; the bitmap only previews it.
		selectImageHelper.doResult(requestCode, data, new SelectImageHelper.OnGetPhotoListener() {

			@Override
			public void onGetPhoto(File photoFile, Bitmap bitmap) {
				uploadFile = photoFile;
				avater.setImageBitmap(bitmap);
			}
		});
	}

	@Override
	public void onSelectData(int height, int weight) {
		// Picks are kept in fields and reach the user only on save.
		iHeight = height;
		iWeight = weight;
		view_height.SetTextRight(height+"cm"+"/"+weight+"kg");
	}

	@Override
	public void onBackPressed() {
		// Back first closes any open picker; only when none is open does it leave the screen.
		if (heightWeightPopWindow.isShowing() || stepLengthPopWindow.isShowing()) {
			if(heightWeightPopWindow.isShowing())
				heightWeightPopWindow.dismiss();
			if(stepLengthPopWindow.isShowing())
				stepLengthPopWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onSelectStepData(int iStepLength) {
		this.iStepLength = iStepLength;
		view_steplength.SetTextRight(iStepLength+"cm");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if the static view belongs to this instance, so a newer screen's view
		// survives when an older screen is destroyed.
		if (mainView != null && mainView.getContext() == this) {
			mainView = null;
		}
	}

	@SuppressLint("NewApi")
	public static void hide() {
		// Hides the navigation bar on the current screen's view; does nothing when none is set.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		if (mainView != null) {
			mainView.setSystemUiVisibility(uiOptions);
		}
	}
}
