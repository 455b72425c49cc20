/*
 * Final registration step: a click on tv_int logs in with the username, pwd and userType passed
 * from RegistFragment02. On success the user, the raw response and the user type are stored
 * application-wide. It then opens MainActivity and finishes the registration activity.
 */
package com.brameria.pedometer.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.fragment.BaseFragment;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.activity.RegistActivity;
import com.brameria.pedometer.login.bean.User;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.CrcUtil;
import com.brameria.pedometer.util.DateUtil;

/**
 * 注册
 */
public class RegistFragment03 extends BaseFragment{

	private RegistActivity registActivity;
	private String pwd;
	private String username;
	private String alias;
	
	private int userType;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.regist03, null);
		registActivity = (RegistActivity) getActivity();
		// 2 tells RegistActivity to highlight the third step.
		registActivity.changeColorItem(2);
		view.findViewById(R.id.tv_int).setOnClickListener(this);
		// Arguments come from RegistFragment02.registerUser; getArguments() must be non-null.
		Bundle bundle = getArguments();
		username = bundle.getString("username");
		pwd = bundle.getString("pwd");
		userType = bundle.getInt("userType");
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void dealLogicAfterInitView(View container) {
		
	}


	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_int:
			doLogin();
			break;

		default:
			break;
		}
	}
	
	 private void doLogin() {
		// The alias is the MD5 of username, a hyphen and the device IMEI, stored before the
		// request is sent and included in it.
		alias = CrcUtil.getMD5Pwd(username + "-"
				+ SoftApplication.softApplication.getAppInfo().imei);
			SoftApplication.softApplication.setAlias(alias);
			Request request = RequestMaker.getInstance().getLoginRequest(
					username,
					pwd,
					userType,
					alias, DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
			showProgressDialog();
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<User>() {

				@Override
				public void onComplete(final User result, final String resultString) {
					doDealWithResult(new BaseFragment.IOnDealResult() {

						@Override
						public void doResult() {
							SoftApplication.softApplication.setUser(result);
							SoftApplication.softApplication
									.saveUserToCache(resultString);
							SoftApplication.userType = userType;
							// Keeps the first 32 characters of uid, an underscore and the alias;
							// substring throws if that combined string is shorter than 32.
							SoftApplication.softApplication
									.setAlias_Customer((result.user.uid + "_" + alias)
											.substring(0, 32));
							CommonUtil.turnToAct(getActivity(),
									MainActivity.class);
							// Finishing the activity closes the registration flow, so back from
							// MainActivity does not return here.
							getActivity().finish();
						}
					}, result);
				}
			});
	}
}
