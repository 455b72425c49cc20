/*
 * Runs the ordinary-user login screen. doLogin reads the two fields, validates them, hashes the
 * password with CrcUtil.getMD5Pwd and sends a login request through getNetWorkDate, and
 * loginResuestListener receives the parsed User. On success the raw credentials and type 0 are
 * saved to preferences, the user is stored on the application object and the main screen opens. On
 * failure the saved credentials are blanked. autoLogin, called at the end of initView, repeats the
 * login from saved values, so it needs the fields injected in setContentLayout. The other clicks
 * lead to guest entry, union-member login, registration or password recovery.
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
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.CrcUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.VerifyCheck;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LoginActivityForNormal extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;// 顶部栏

	@ViewInject(R.id.login_et_uname)
	private EditText loginEtUname;// 用户名

	@ViewInject(R.id.login_et_psw)
	private EditText loginEtPsw;// 密码

	@ViewInject(R.id.login_bt_login)
	private Button loginBtLogin;// 登录

	@ViewInject(R.id.login_tv_forget)
	private TextView loginTvForget;// 忘记密码

	@ViewInject(R.id.login_bt_register)
	private TextView loginBtRegister;// 注册

	@ViewInject(R.id.login_switchToNone)
	private TextView login_switchToNone;// 切换为无用户进入

	@ViewInject(R.id.login_switchToNormal)
	private TextView login_switchToNormal;// 切换为工会会员登录

	private String userName;
	private String passWord;

	/**
	 * Nothing in this class changes type, so every login request and every saved "type" preference
	 * carries 0, which is the value autoLogin requires.
	 */
	private int type = 0;// 用户类型
	/**
	 * Set in doLogin and reused by successLogin to build the customer alias.
	 */
	private String alias;
	private String savedType;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.login);// 加载布局
		ViewUtils.inject(this);// view注入工具类
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Resumes JPush if it is stopped, before any view setup runs.
		if (JPushInterface.isPushStopped(this)) {
			JPushInterface.resumePush(this);
		}
	}

	@Override
	public void initView() {
		// 设置顶部栏
		commonTopBar.setTitle("普通用户登录");
		commonTopBar.setBackGround(R.color.transparent);
		login_switchToNormal.setText("切换至工会会员登录 >");
		loginBtRegister.setText("普通用户注册");
		loginEtUname.setHint("手机号/用户名");
		// 忘记密码设置下划线
		loginTvForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		autoLogin();
	}

	private void autoLogin() {
		// Auto-login fires only when the flag is set, all three saved strings are non-empty and
		// the type is 0. After faiLogin has blanked them, it does nothing.
		if (PreferenceUtils.getInstance(this).getIsAutoLogin()) {
			userName = PreferenceUtils.getInstance(this).getString(
					"username");
			passWord = PreferenceUtils.getInstance(this).getString(
					"pwd");
			savedType = PreferenceUtils.getInstance(this).getString(
					"type");
			if (!StringUtil.isNullOrEmpty(savedType)
					&& !StringUtil.isNullOrEmpty(userName)
					&& !StringUtil.isNullOrEmpty(passWord)
					&& Integer.valueOf(savedType) == 0) {
				// The saved values go back into the fields because doLogin reads its input from
				// the fields, not from userName and passWord.
				loginEtUname.setText(userName);
				loginEtPsw.setText(passWord);
				doLogin();
			}
		}
	}

	/**
	 * 登录
	 */
	private void doLogin() {
		// The checks run in order: empty name, empty password, then password format. The first one
		// that fails shows its toast, and no request is sent.
		userName = loginEtUname.getText().toString();
		passWord = loginEtPsw.getText().toString();
		if (StringUtil.isNullOrEmpty(userName)) {// 如果用户名为空
			customToastDialog(getString(R.string.action_settings));
		} else if (StringUtil.isNullOrEmpty(passWord)) {// 如果密码为空
			customToastDialog(getString(R.string.pwd_error_empty));
		} else if (!VerifyCheck.isPasswordVerify(passWord)) {// 密码格式验证
			customToastDialog(getString(R.string.pwd_error_formate));
		} else {// 做登陆操作

			// Only the hash goes into the request. The raw password stays in passWord so that
			// successLogin can save it.
			String md5Pwd = CrcUtil.getMD5Pwd(passWord);

			// 推送id
			alias = CrcUtil.getMD5Pwd(userName + "-"
					+ SoftApplication.softApplication.getAppInfo().imei);

			softApplication.setAlias(alias);
			Request request = RequestMaker.getInstance().getLoginRequest(
					userName, md5Pwd, type, alias,
					DateUtil.getCurrentDateTimeyyyyMMddHHmmss());// 登录请求
			// The listener dismisses this dialog whatever the outcome.
			showProgressDialog();
			getNetWorkDate(request, loginResuestListener);

		}

	}

	private HttpRequestAsyncTask.OnCompleteListener<User> loginResuestListener = new HttpRequestAsyncTask.OnCompleteListener<User>() {

		@Override
		public void onComplete(User result, String resultString) {
			dismissProgressDialog();
			// A null result is reported as a server error. A result with code 0 counts as success,
			// and any other code shows the server's msg.
			if (result != null) {
				if (result.code == 0) {
					// 登录成功
					successLogin(result, resultString);

				} else {
					// 登录失败
					faiLogin(result.msg);
				}

			} else {
				// 登录失败
				faiLogin(getString(R.string.server_error));
			}
		}

	};

	private void successLogin(User result, String resultString) {
		// Shows "登陆成功" when the server msg is exactly "成功", and shows the server's own msg
		// otherwise.
		customToastDialog(result.msg.equals("成功") ? "登陆成功" : result.msg);
		// These keys are the same ones autoLogin reads back on the next launch.
		PreferenceUtils.getInstance(this).putString(
				"username", userName);
		PreferenceUtils.getInstance(this).putString("pwd",
				passWord);
		PreferenceUtils.getInstance(this).putString("type",
				type + "");

		softApplication.setUser(result);// 设置用户信息
		softApplication.saveUserToCache(resultString);// 保存用户信息到缓存

		// Keeps the first 32 characters of uid + "_" + alias.
		softApplication.setAlias_Customer(String.valueOf(
				result.user.uid + "_" + alias).substring(0, 32));

		CommonUtil.turnToAct(LoginActivityForNormal.this, MainActivity.class);// 跳转到首页
		// Finishing removes the login screen, so pressing back from the main screen does not
		// return here.
		finish();

	}

	private void faiLogin(String msg) {
		customToastDialog(msg);
		// Blanking the saved values stops autoLogin from retrying these credentials.
		PreferenceUtils.getInstance(this).putString(
				"username", "");
		PreferenceUtils.getInstance(this).putString("pwd",
				"");
		PreferenceUtils.getInstance(this).putString("type",
				"");

	}

	@Override
	public void dealLogicAfterInitView() {
		// 添加点击监听
		login_switchToNone.setOnClickListener(this);
		loginBtRegister.setOnClickListener(this);
		loginBtLogin.setOnClickListener(this);
		loginTvForget.setOnClickListener(this);
		login_switchToNormal.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.login_switchToNone:// 切换为无用户进入
			// A userType of -1 on the shared application marks a guest who enters without logging
			// in.
			SoftApplication.userType = -1;
			CommonUtil.turnToAct(this, MainActivity.class);
			finish();
			break;
		case R.id.login_switchToNormal:// 切换为工会会员登录
			CommonUtil.turnToAct(this, LoginActivity.class);
			finish();
			break;
		case R.id.login_bt_register:// 注册
			Bundle bundle = new Bundle();
			// A userType of 0 tells RegistActivity to show and pass on the ordinary-user
			// registration flow.
			bundle.putInt("userType", 0);
			CommonUtil.turnToAct(this, RegistActivity.class, bundle);
			break;
		case R.id.login_tv_forget:// 忘记密码
			CommonUtil.turnToAct(this, ForgetPasswordActicity.class);
			break;
		case R.id.login_bt_login:// 登录
			doLogin();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		// Closes the soft keyboard before the activity stops.
		CommonUtil.closeSoftKeyboard(LoginActivityForNormal.this,
				loginEtUname);
		super.onStop();
	}

}
