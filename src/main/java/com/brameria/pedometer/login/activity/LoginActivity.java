/*
 * Logs in a union-member user (type 1) by phone and password, and leads to the other login modes.
 * initView first runs a version check, and its no-upgrade callback triggers autoLogin. autoLogin
 * reads the saved username, password and type from PreferenceUtils, then either moves to the
 * normal-user screen or refills the fields and calls doLogin. doLogin validates the input, builds
 * a push alias and sends the request. On success, loginResult saves the same three preference keys
 * that autoLogin reads, stores the user in the application and opens MainActivity.
 */
package com.brameria.pedometer.login.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.User;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.main.show.UpGradeApp;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.CrcUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.VerifyCheck;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 工会会员登录界面
 * */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;

	// 手机
	@ViewInject(R.id.login_et_uname)
	private EditText loginEtUname;
	// 密码
	@ViewInject(R.id.login_et_psw)
	private EditText loginEtPsw;
	// 注册按钮
	@ViewInject(R.id.login_bt_register)
	private TextView loginBtRegister;
	// 登录按钮
	@ViewInject(R.id.login_bt_login)
	private Button loginBtLogin;
	// 忘记密码按钮
	@ViewInject(R.id.login_tv_forget)
	private TextView loginTvForget;

	@ViewInject(R.id.login_switchToNormal)
	private TextView login_switchToNormal;

	@ViewInject(R.id.login_switchToNone)
	private TextView login_switchToNone;

	private String userName;
	private String passWord;
	/**
	 * Hash of the username and the device IMEI; doLogin builds it and loginResult reuses it for
	 * the customer alias.
	 */
	private String alias;
	// 登录类型 1:工会会员
	private int type = 1;

	/**
	 * Type string read back from preferences during autoLogin; only "0" and "1" lead to any
	 * action.
	 */
	private String savedType;

	public void setContentLayout() {
		setContentView(R.layout.login);
		ViewUtils.inject(this);
	}

	public void dealLogicBeforeInitView() {

		// Resumes push delivery here if it was stopped, before any login runs.
		if (JPushInterface.isPushStopped(this)) {

			JPushInterface.resumePush(this);
		}
	}

	public void initView() {

		commonTopBar.setTitle("工会会员登录");
		commonTopBar.setBackGround(R.color.transparent);

		login_switchToNormal.setText("切换至普通用户登录 >");

		loginTvForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// autoLogin is called only from the callback set below.
		UpGradeApp upGradeApp = new UpGradeApp(this, true);
		// 设置自动登录接口,当不需要升级的时候自动登录
		upGradeApp.setAutoLogin(new UpGradeApp.NoneVersionAutoLogin() {

			@Override
			public void userAutoLogin() {

				autoLogin();
			}
		});
		// 进行版本检查升级
		upGradeApp.checkNewVersion();

	}

	private void autoLogin() {

		// Nothing happens unless the auto-login preference is on.
		if (!PreferenceUtils.getInstance(this).getIsAutoLogin()) {
			return;
		}

		userName = PreferenceUtils.getInstance(this).getString("username");
		passWord = PreferenceUtils.getInstance(this).getString("pwd");

		savedType = PreferenceUtils.getInstance(this).getString("type");

		// The type is checked before the credentials; all three must be non-empty for either
		// branch to run.
		if (StringUtil.isNullOrEmpty(savedType)) {
			return;
		}

		if (StringUtil.isNullOrEmpty(userName) || StringUtil.isNullOrEmpty(passWord)) {
			return;
		}

		// "0" sends the user to the normal-user login screen and closes this one, "1" fills both
		// fields and logs in, and any other number does nothing.
		if (Integer.valueOf(savedType) == 0) {

			// 跳转至普通用户登录
			CommonUtil.turnToAct(this, LoginActivityForNormal.class);
			finish();

		} else if (Integer.valueOf(savedType) == 1) {

			// 自动登录
			loginEtUname.setText(userName);
			// The fields are filled first because doLogin reads the EditTexts, not the saved
			// values.
			loginEtPsw.setText(passWord);
			doLogin();

		}

	}

	/**
	 * 登录
	 */
	private void doLogin() {
		// The username is not trimmed or format-checked here; only its emptiness and the password
		// rules are checked.
		userName = loginEtUname.getText().toString();

		passWord = loginEtPsw.getText().toString();

		if (StringUtil.isNullOrEmpty(userName)) {
			customToastDialog(getString(R.string.action_settings));
			return;
		}

		if (StringUtil.isNullOrEmpty(passWord)) {
			customToastDialog(getString(R.string.pwd_error_empty));
			return;
		}

		if (!VerifyCheck.isPasswordVerify(passWord)) {
			customToastDialog(getString(R.string.pwd_error_formate));
			return;
		}

		// The alias hashes the username, a hyphen and the IMEI, so it is the same for the same
		// user on the same device. It is stored on softApplication before the request is sent.
		alias = CrcUtil.getMD5Pwd(userName + "-" + softApplication.getAppInfo().imei);

		softApplication.setAlias(alias);

		// The password is hashed before it goes into the request, and type is always 1 on this
		// screen.
		Request request = RequestMaker.getInstance().getLoginRequest(userName, CrcUtil.getMD5Pwd(passWord), type,
				alias, DateUtil.getCurrentDateTimeyyyyMMddHHmmss());

		showProgressDialog();

		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<User>() {

			@Override
			public void onComplete(final User result, final String resultString) {

				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {

						loginResult(result, resultString);
					}
				}, result);

			}
		});

	}

	/**
	 * 登录结果
	 */
	private void loginResult(User result, String resultString) {
		// A server msg of "成功" becomes the toast "登陆成功"; any other msg is shown as received.
		customToastDialog(result.msg.equals("成功") ? "登陆成功" : result.msg);
		// Saves the entered username and password text, and type "1", under the keys autoLogin
		// reads. With auto-login on, the next check therefore logs in again from this screen.
		PreferenceUtils.getInstance(this).putString("username", userName);
		PreferenceUtils.getInstance(this).putString("pwd", passWord);
		PreferenceUtils.getInstance(this).putString("type", type + "");

		softApplication.setUser(result);
		// resultString, the raw reply, is cached alongside the parsed User.
		softApplication.saveUserToCache(resultString);
		// 打别名
		softApplication.setAlias_Customer((result.user.uid + "_" + alias).substring(0, 32));

		CommonUtil.turnToAct(this, MainActivity.class);
		finish();

	}

	public void dealLogicAfterInitView() {
		loginBtRegister.setOnClickListener(this);
		loginBtLogin.setOnClickListener(this);
		loginTvForget.setOnClickListener(this);

		login_switchToNormal.setOnClickListener(this);
		login_switchToNone.setOnClickListener(this);
	}

	@Override
	public void onStop() {
		CommonUtil.closeSoftKeyboard(this, loginEtUname);
		super.onStop();
	}

	@Override
	public void onClickEvent(View view) {
		Bundle bundle = null;
		switch (view.getId()) {
		case R.id.login_bt_register:
			bundle = new Bundle();
			// Passes userType 1 to RegistActivity, matching the type used on this screen.
			bundle.putInt("userType", 1);
			CommonUtil.turnToAct(this, RegistActivity.class, bundle);
			break;
		case R.id.login_tv_forget:
			CommonUtil.turnToAct(this, ForgetPasswordActicity.class);
			break;
		case R.id.login_bt_login:
			doLogin();
			break;

		case R.id.login_switchToNormal:

			CommonUtil.turnToAct(this, LoginActivityForNormal.class);
			// This screen is finished after the switch, so the normal-user screen replaces it.
			finish();

			break;

		case R.id.login_switchToNone:
			// Sets userType to -1 before opening MainActivity without logging in.
			SoftApplication.userType = -1;
			CommonUtil.turnToAct(this, MainActivity.class);
			finish();

			break;

		default:
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
