/*
 * Second registration step: collects phone, verification code, nickname, sex, birthday,
 * height/weight and step length, then registers the account. Account identifiers and the password
 * come in through the fragment arguments in initView. Every clickable view routes to onclickEvent.
 * The code button either starts a 90-second countdown or, when the server answers code 2, opens an
 * upgrade dialog whose password check leads to a separate code request. The finish button
 * validates input through checkInfo, optionally checks the nickname with the server, then submits
 * everything and opens RegistFragment03 with username, pwd and userType.
 */
package com.brameria.pedometer.login.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.fragment.BaseFragment;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.activity.RegistActivity;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.login.dialog.RegisterResultDialog;
import com.brameria.pedometer.login.dialog.UpToVipDialog;
import com.brameria.pedometer.mine.view.HeightWeightPopWindow;
import com.brameria.pedometer.mine.view.StepLengthPopWindow;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.CrcUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.VerifyCheck;
import com.brameria.pedometer.util.pedometerUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 注册02
 */
public class RegistFragment02 extends BaseFragment {

	/**
	 * Account data handed over from the previous step; brithday is filled from the birthday field
	 * inside checkInfo.
	 */
	private String vipcard;
	private String idcard;
	private String realname;
	private String brithday;
	private String pwd;
	private String uid;
	/**
	 * Starts at 1, and selectSex toggles it between 0 and 1; checkInfo uses it to choose default
	 * height and weight.
	 */
	private int sex = 1;

	private RegistActivity registActivity;

	@ViewInject(R.id.regist_rl_username)
	private RelativeLayout registRlUsername;
	@ViewInject(R.id.regist_et_nickName)
	private EditText registEtNickName;
	@ViewInject(R.id.regist_et_phone)
	private EditText registEtPhone;
	@ViewInject(R.id.regist_et_code)
	private EditText registEtCode;
	@ViewInject(R.id.regist_btn_getcode)
	private Button registBtnGetcode;

	@ViewInject(R.id.regist_iv_sex)
	private ImageView registIvSex;
	@ViewInject(R.id.regist_et_sex)
	private TextView registEtSex;
	@ViewInject(R.id.regist_et_birthday)
	private EditText registEtBirthday;

	@ViewInject(R.id.regist_et_weight)
	private EditText registEtWeight;
	@ViewInject(R.id.regist_et_step)
	private EditText regist_et_step;
	@ViewInject(R.id.regist_btn_finish)
	private Button registBtnFinish;
	@ViewInject(R.id.ll_sex)
	private RelativeLayout registllSex;

	private String username;

	/**
	 * Zero until a pop-up selection is made; checkInfo replaces out-of-range values with defaults
	 * before registerUser sends them.
	 */
	private int mStepLength;
	private int mHeight;
	private int mWeight;

	private UpToVipDialog upToVipDialog = null;
	private RegisterResultDialog registerResultDialog = null;

	/**
	 * Created on the thread that constructs the fragment, so MyRunnable's button updates run on
	 * that thread's looper.
	 */
	private Handler handler = new Handler();
	private MyRunnable runnable;
	/**
	 * Seconds remaining on the code-button countdown; MyRunnable decrements it and puts it back to
	 * 90 once it goes below zero.
	 */
	private int totalSecond = 90;
	private String mobile;
	private String captcha;

	/**
	 * 0 hides the nickname row and uses the username from the arguments; any other value reads the
	 * nickname field and checks it with the server before registering.
	 */
	private int userType = 0;
	private HeightWeightPopWindow heightWeightPopWindow;
	private StepLengthPopWindow stepLengthPopWindow;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.regist02, null);
		ViewUtils.inject(this, view);
		// Casts without a check, so this fragment can only be hosted by RegistActivity; 1 is
		// passed so the activity highlights this step.
		registActivity = (RegistActivity) getActivity();
		registActivity.changeColorItem(1);
		getUserInfo();
		return view;
	}

	private void getUserInfo() {
		// getArguments() must be non-null here; userType defaults to 0 when the key is absent.
		Bundle bundle = getArguments();
		vipcard = bundle.getString("vipcard");
		idcard = bundle.getString("idcard");
		username = bundle.getString("username");
		realname = bundle.getString("realname");
		pwd = bundle.getString("pwd");
		userType = bundle.getInt("userType");
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		if (userType == 0) {
			registRlUsername.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取验证码
	 */
	private void doGetCode() {
		// Stored in the field because the upgrade path (doCheckPwd, doGetUpgradCode) sends this
		// same mobile later.
		mobile = registEtPhone.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(mobile)) {
			customToastDialog(getString(R.string.phone_error_empty));
		} else if (!VerifyCheck.isMobilePhoneVerify(mobile)) {
			customToastDialog(getString(R.string.phone_error_formate));
		} else {
			showProgressDialog();
			Request request = RequestMaker.getInstance().getCodeRequest(mobile,
					userType);
			getNetWorkData(request,
					new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
						@Override
						public void onComplete(SubBaseResponse result,
								String resultString) {
							dismissProgressDialog();
							if (result != null) {
								// Code 2 sends the user through the upgrade dialog instead of
								// starting the countdown; code 0 is success; any other code shows
								// the server message.
								if (result.code == 2) {
									showUpgradeToVip();
								} else if (result.code == 0) {
									customToastDialog("获取验证码成功");
									doTimer();
								} else {
									customToastDialog(result.msg);
								}
							} else {
								customToastDialog(getString(R.string.server_error));
							}
						}
					});
		}
	}

	private void showUpgradeToVip() {
		upToVipDialog = new UpToVipDialog(ct, R.style.dialog);
		upToVipDialog
				.setOnUpToVipClickListener(new UpToVipDialog.IUpToVipClickListener() {

					@Override
					public void onUpToVipOk(EditText et_pwd, String pwd) {
						// The dialog stays open on a bad password so the user can retry; it is
						// dismissed only after doGetUpgradCode succeeds or on cancel.
						if (!VerifyCheck.isPasswordVerify(pwd)) {
							customToastDialog("密码格式不正确");
						} else {
							// Only the hashed password goes to doCheckPwd.
							String md5Pwd = CrcUtil.getMD5Pwd(pwd);
							doCheckPwd(md5Pwd);
							CommonUtil.closeSoftKeyboard(ct, et_pwd);
						}
					}

					@Override
					public void onUpToVipCancle(EditText et_pwd) {
						CommonUtil.closeSoftKeyboard(ct, et_pwd);
						upToVipDialog.dismiss();
						upToVipDialog = null;
					}
				});
		upToVipDialog.show();
	}

	/**
	 * Checks the hashed password against the stored mobile, and hands doGetUpgradCode to
	 * doDealWithResult as the follow-up callback.
	 */
	protected void doCheckPwd(String pwd) {
		showProgressDialog();
		Request request = RequestMaker.getInstance().checkPwdRequest(mobile,
				pwd);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				doDealWithResult(new BaseFragment.IOnDealResult() {

					@Override
					public void doResult() {
						doGetUpgradCode();
					}
				}, result);
			}
		});
	}

	/**
	 * Requests the upgrade code for the stored mobile; its success callback closes the upgrade
	 * dialog and starts the countdown exactly as a normal code request does.
	 */
	private void doGetUpgradCode() {
		Request request = RequestMaker.getInstance().getUpgradCodeRequest(
				mobile);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				doDealWithResult(new BaseFragment.IOnDealResult() {

					@Override
					public void doResult() {
						customToastDialog("获取验证码成功");
						upToVipDialog.dismiss();
						upToVipDialog = null;
						doTimer();
					}
				}, result);
			}
		});

	}

	@Override
	public void dealLogicAfterInitView(View container) {
		// All listeners are this fragment, so every click reaches onclickEvent through
		// BaseFragment.
		registBtnGetcode.setOnClickListener(this);
		registBtnFinish.setOnClickListener(this);

		// 性别可选
		registEtSex.setOnClickListener(this);

		// 生日设置
		registEtBirthday.setOnClickListener(this);

		// 身高体重设置
		registEtWeight.setOnClickListener(this);

		registllSex.setOnClickListener(this);

		// 步长设置
		regist_et_step.setOnClickListener(this);
	}

	/**
	 * 进行注册
	 */
	private void doRegist() {
		// Reads fields again here, although checkInfo rereads them, so the request uses what is on
		// screen at submit time.
		captcha = registEtCode.getText().toString().trim();
		mobile = registEtPhone.getText().toString().trim();
		if (userType != 0) {
			username = registEtNickName.getText().toString().trim();
		}

		// checkInfo returns the first failed rule as a message, or null when everything passes.
		String info = checkInfo();
		if (info != null) {
			customToastDialog(info);
			return;
		}

		// The progress dialog is opened once here and covers both the nickname check and the
		// registration request.
		showProgressDialog();
		if (userType != 0) {
			checkNickNameFromNetWork();
		} else {
			registerUser();
		}
	}

	/**
	 * 先联网检查呢称是否重名
	 */
	private void checkNickNameFromNetWork() {
		// The second argument is fixed at 0 regardless of userType.
		Request request = RequestMaker.getInstance().getCheckNickNameRequest(
				username, 0);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				doDealWithResult(new BaseFragment.IOnDealResult() {

					@Override
					public void doResult() {
						registerUser();
					}
				}, result);
			}
		});
	}

	private void registerUser() {
		// Sends sex, weight, height and step length after checkInfo has replaced out-of-range
		// values with defaults.
		Request request = RequestMaker.getInstance().getRegistRequest(uid,
				vipcard, idcard, username, realname, pwd, mobile, captcha,
				sex, mWeight, mHeight, mStepLength, userType, brithday);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<UserInfo>() {

			@Override
			public void onComplete(final UserInfo result, String resultString) {
				doDealWithResult(new BaseFragment.IOnDealResult() {

					@Override
					public void doResult() {
						// On success the server message is shown, the returned UserInfo is stored
						// application-wide, and the next step receives the username, the raw pwd
						// from the arguments and userType so it can log in.
						showRegisterResultDialog(result.msg);
						SoftApplication.softApplication
								.setUserInfo(result);

						Bundle bundle = new Bundle();
						bundle.putString("username", username);
						bundle.putString("pwd", pwd);
						bundle.putInt("userType", userType);
						registActivity.openFragment(
								RegistFragment03.class.getName(), true, bundle);
					}
				}, result);
			}
		});
	}

	/**
	 * Rules run in a fixed order and the first failure wins. For example, an empty phone is
	 * reported before a missing code or nickname.
	 */
	private String checkInfo() {
		mobile = registEtPhone.getText().toString().trim();
		captcha = registEtCode.getText().toString().trim();

		brithday = registEtBirthday.getText().toString().trim();
		String weight = registEtWeight.getText().toString().trim();
		String step = regist_et_step.getText().toString().trim();
		if (userType != 0) {
			username = registEtNickName.getText().toString().trim();
		}

		// 卡号、身份证号、昵称不能同时为空
		if (vipcard == null && idcard == null && username == null) {
			return "卡号或昵称不能为空";
		}

		// 手机号、验证码校验
		if (StringUtil.isNullOrEmpty(mobile)) {
			return getResources().getString(R.string.phone_error_empty);
		}
		if (!VerifyCheck.isMobilePhoneVerify(mobile)) {
			return getResources().getString(R.string.phone_error_formate);
		}
		if (StringUtil.isNullOrEmpty(captcha)) {
			return getResources().getString(R.string.code_error_empty);
		}

		// 昵称不能为空
		if (StringUtil.isNullOrEmpty(username)) {
			return "用户名不能为空";
		}

		if (StringUtil.isNullOrEmpty(weight)) {
			return "请选择身高体重";
		}
		if (StringUtil.isNullOrEmpty(step)) {
			return "请选择步长";
		}

		// A nickname made only of digits is rejected even when it is not empty.
		if (VerifyCheck.isNumber(username)) {
			return "用户名不能为纯数字";
		}

		// realname is required only for userType other than 0.
		if (userType != 0 && realname == null) {
			return "真实姓名不能为空";
		}

		// Fallbacks: a step length under 50 becomes 70, and a weight under 30 becomes 50 when sex
		// is 1, otherwise 60. For example, if no height was picked, mHeight 0 becomes 163 when sex
		// is 1, or 169 when sex is 0.
		if (StringUtil.isNullOrEmpty(mStepLength + "") || mStepLength < 50) {
			mStepLength = 70;
		}
		if (StringUtil.isNullOrEmpty(mWeight + "") || mWeight < 30) {
			mWeight = sex == 1 ? 50 : 60;
		}
		if (StringUtil.isNullOrEmpty(mHeight + "") || mHeight < 100) {
			mHeight = sex == 1 ? 163 : 169;
		}

		return null;
	}

	private void showRegisterResultDialog(String msg) {
		registerResultDialog = new RegisterResultDialog(ct, R.style.dialog, msg);
		registerResultDialog
				.setOnRegisterResultClickListener(new RegisterResultDialog.IRegisterResultClickListener() {

					@Override
					public void onClickOk() {
						registerResultDialog.dismiss();
						registerResultDialog = null;
					}
				});
		registerResultDialog.show();
	}

	private void showDatePicker(final TextView tv) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(ct,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Dates rejected by checkBirthdayInfo leave the field unchanged.
						if (!pedometerUtil.checkBirthdayInfo(year, monthOfYear,
								dayOfMonth)) {
							customToastDialog("日期选择不能超过当天");
							return;
						}
						// monthOfYear is zero-based, so +1 turns January (0) into 1 before it is
						// written into the year-month-day text.
						tv.setText(new StringBuilder()
								.append(StringUtil.addZreoIfLessThanTen(year))
								.append("-")
								.append(StringUtil
										.addZreoIfLessThanTen(monthOfYear + 1))
								.append("-")
								.append(StringUtil
										.addZreoIfLessThanTen(dayOfMonth))
								.toString());
					}
				}, 1985, 0, 01);

		datePickerDialog.show();
	}

	private void selectSex() {
		// Flips 0 and 1; starting from 1, the first tap gives 0, which shows the man icon.
		sex = sex == 0 ? 1 : 0;
		registEtSex.setText(sex == 0 ? "男" : "女");
		registIvSex.setImageResource(sex == 0 ? R.drawable.man
				: R.drawable.woman);
	}

	private void showHeightWeight() {
		((RegistActivity) getActivity()).isHeightWeightPopWindow_Showing = true;
		heightWeightPopWindow = new HeightWeightPopWindow(getActivity());
		heightWeightPopWindow
				.setOnSelectDataListener(new HeightWeightPopWindow.OnSelectDataListener() {

					@Override
					public void onSelectData(int height, int weight) {
						mWeight = weight;
						mHeight = height;
						registEtWeight.setText(mHeight + "cm/" + mWeight + "kg");
					}
				});
		// Seeds the pop-up with the current values, which are 0 until something has been picked.
		heightWeightPopWindow.setRawData(mHeight, mWeight);

		// 设备适配
		if (CommonUtil.checkDeviceHasNavigationBar(ct)) {
			heightWeightPopWindow.setParams();
		}
		heightWeightPopWindow.showAsDropDown(
				((RegistActivity) getActivity()).commonTopBar, 0, 0);
	}

	private void showStepLength() {
		((RegistActivity) getActivity()).isStepPopWindow_Showing = true;
		stepLengthPopWindow = new StepLengthPopWindow(getActivity());
		stepLengthPopWindow
				.setOnSelectStepDataListener(new StepLengthPopWindow.OnSelectStepDataListener() {

					@Override
					public void onSelectStepData(int stepLength) {
						mStepLength = stepLength;
						regist_et_step.setText(mStepLength + "cm");
					}
				});
		stepLengthPopWindow.setRawData(mStepLength);

		// 设备适配
		if (CommonUtil.checkDeviceHasNavigationBar(ct)) {
			stepLengthPopWindow.setParams();
		}
		stepLengthPopWindow.showAsDropDown(
				((RegistActivity) getActivity()).commonTopBar, 0, 0);
	}

	/**
	 * Requires showHeightWeight to have created the window first; it always clears the activity
	 * flag afterwards.
	 */
	public void onBackPressedFromRegist2() {
		if (heightWeightPopWindow.isShowing()) {
			heightWeightPopWindow.dismiss();
		}
		((RegistActivity) getActivity()).isHeightWeightPopWindow_Showing = false;
	}

	/**
	 * Same pattern for the step pop-up; stepLengthPopWindow must already exist.
	 */
	public void onBackPressedFromRegist2WithStep() {
		if (stepLengthPopWindow.isShowing()) {
			stepLengthPopWindow.dismiss();
		}
		((RegistActivity) getActivity()).isStepPopWindow_Showing = false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// When the fragment becomes visible again, step 1 is re-highlighted; the keyboard is
			// closed whether it is shown or hidden.
			registActivity.changeColorItem(1);
		}

		CommonUtil.closeSoftKeyboard(ct, registBtnGetcode);
		super.onHiddenChanged(hidden);
	}

	@Override
	protected void onclickEvent(View v) {
		switch (v.getId()) {
		case R.id.regist_btn_getcode:
			doGetCode();
			break;

		case R.id.ll_sex:
		case R.id.regist_et_sex:
			selectSex();
			break;

		case R.id.regist_et_weight:
			showHeightWeight();
			break;

		case R.id.regist_et_step:
			showStepLength();
			break;

		case R.id.regist_et_birthday:
			showDatePicker(registEtBirthday);
			break;

		case R.id.regist_btn_finish:
			doRegist();
			break;

		default:
			break;
		}
	}

	/**
	 * 启动定时器
	 */
	private void doTimer() {
		// The same runnable is reused while it exists; the button is disabled until the countdown
		// ends.
		if (runnable == null) {
			runnable = new MyRunnable();
		}
		handler.post(runnable);
		registBtnGetcode.setEnabled(false);
		registBtnGetcode.setClickable(false);
		registBtnGetcode
				.setBackgroundResource(R.drawable.login_vetify_check_after);
	}

	/**
	 * 停止定时器
	 */
	private void stopTimmer() {
		// Removing pending callbacks stops the once-a-second chain; nulling runnable makes the
		// next doTimer create a fresh one.
		if (runnable != null) {
			handler.removeCallbacks(runnable);
			runnable = null;
		}
	}

	/**
	 * 倒计时任务，每秒刷新一次按钮文字
	 */
	private class MyRunnable implements Runnable {
		@SuppressLint("NewApi")
		@Override
		public void run() {
			// Schedules the next tick before updating the button, so a tick keeps repeating until
			// it is removed. The first tick shows 90, and after the tick that shows 0 the count
			// drops to -1, which resets it and removes the pending tick.
			handler.postDelayed(runnable, 1 * 1000);
			registBtnGetcode.setText("重新获取" + "(" + totalSecond + "s)");
			totalSecond--;
			if (totalSecond < 0) {
				totalSecond = 90;
				handler.removeCallbacks(runnable);
				registBtnGetcode.setEnabled(true);
				registBtnGetcode.setClickable(true);
				registBtnGetcode.setText("重新获取");
				registBtnGetcode.setBackground(getResources().getDrawable(
						R.drawable.login_vetify));
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Stops the countdown so no tick touches the button after the fragment is destroyed.
		stopTimmer();
		super.onDestroy();
	}

}
