/*
 * Resets a forgotten password in two network steps. The get-code button requests a verification
 * code for the typed phone number. The OK button validates the form and sends the phone, the code,
 * the hashed password and any cached uid. A successful code request starts a once-per-second
 * countdown on the Handler, which keeps the get-code button disabled until it runs out. The
 * isRunning flag is set before each request and cleared in its callback, so onClickEvent ignores
 * every click while a request is pending, and a successful reset shows a dialog whose OK closes
 * the screen.
 */
package com.brameria.pedometer.login.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.dialog.ResetPwdSuccessDialog;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.CrcUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.VerifyCheck;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 忘记密码
 * 
 * */
public class ForgetPasswordActicity extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.et_phone)
	private EditText etPhone;
	@ViewInject(R.id.et_code)
	private EditText etCode;
	@ViewInject(R.id.btn_getcode)
	private Button btnGetcode;
	@ViewInject(R.id.et_password)
	private EditText etPassword;
	@ViewInject(R.id.et_repassword)
	private EditText etRepassword;
	@ViewInject(R.id.btn_ok)
	private Button btnOk;

	/**
	 * Form values are captured on each button press; checkInfo validates these fields, not the
	 * EditTexts directly.
	 */
	private String mobile;
	private String capacha;
	private String pwd;
	private String rePwd;
	/**
	 * True from the moment a request is built until its onComplete fires; onClickEvent reads it to
	 * drop clicks.
	 */
	private boolean isRunning = false;
	/**
	 * Seconds left on the resend countdown; MyRunnable counts it down and sets it back to 90 once
	 * it passes zero.
	 */
	private int totalSecond = 90;
	private ResetPwdSuccessDialog resetPwdSuccessDialog = null;
	private UserInfo userinfo;
	@Override
	public void setContentLayout() {

		setContentView(R.layout.forgetpassword);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		
		// May be null; doFinish then sends an empty uid.
		userinfo=softApplication.getUserInfo();
		commonTopBar.setTitle("忘记密码");
	}

	private void doGetCode() {

		// The number is sent as typed, with no trim and no checkInfo validation, unlike in
		// doFinish.
		mobile = etPhone.getText().toString();

		isRunning=true;
		Request request =RequestMaker.getInstance().getForgetRequest(mobile);
		showProgressDialog();
		
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
			
			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				
				isRunning=false;
				// The toast, the countdown and the button lock sit in the IOnDealResult handed to
				// doDealWithResult with the response, not directly in onComplete.
				doDealWithResult(new IOnDealResult() {
					
					@Override
					@SuppressLint("NewApi")
					public void doResult() {
						
						customToastDialog("获取验证码成功");
						doTimmer();
						btnGetcode.setEnabled(false);
						btnGetcode.setClickable(false);
						// Switches the button to the disabled-style background; MyRunnable
						// restores the normal drawable when the countdown ends.
						btnGetcode.setBackground(getResources().getDrawable(R.drawable.login_vetify_check_after));
					}
				}, result);
				
			}
		});
		
		
	}

	private void doFinish() {

		mobile = etPhone.getText().toString().trim();
		capacha = etCode.getText().toString().trim();
		pwd = etPassword.getText().toString().trim();
		rePwd = etRepassword.getText().toString().trim();

		// checkInfo has no side effects, so calling it twice returns the same message; null means
		// every check passed.
		if (checkInfo() != null) {
			customToastDialog(checkInfo());
		} else {

			isRunning=true;
			// Only the value returned by CrcUtil.getMD5Pwd goes into the request, not the typed
			// password. With no cached user, the uid is an empty string.
			Request request=RequestMaker.getInstance().getForgetPwdRequest(mobile, capacha, CrcUtil.getMD5Pwd(pwd), userinfo==null?"":userinfo.uid);
			showProgressDialog();
			
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
				
				@Override
				public void onComplete(SubBaseResponse result, String resultString) {
					
					isRunning=false;
					doDealWithResult(new IOnDealResult() {
						
						@Override
						public void doResult() {
							
							resetPwdResult();
						}
					}, result);
					
				}
			});
			
		}
	}

	/**
	 * 修改密码成功后
	 */
	private void resetPwdResult() {

		// Kept in a field so the click listener can dismiss it and drop the reference before
		// finishing the activity.
		resetPwdSuccessDialog = new ResetPwdSuccessDialog(this, R.style.dialog);
		resetPwdSuccessDialog.setResetPwdSuccessClickListener(new ResetPwdSuccessDialog.IResetPwdSuccessClickListener() {

			@Override
			public void onResetOk() {

				resetPwdSuccessDialog.dismiss();
				resetPwdSuccessDialog = null;
				finish();
			}
		});
		resetPwdSuccessDialog.show();

	}

	/**
	 * Returns the message for the first rule that fails, or null. The checks run in this order:
	 * empty phone, phone format, empty code, empty password, password format, the same two for the
	 * repeat, and last whether both passwords match.
	 */
	private String checkInfo() {

		if (StringUtil.isNullOrEmpty(mobile)) {
			return getResources().getString(R.string.phone_error_empty);
		}

		if (!VerifyCheck.isMobilePhoneVerify(mobile)) {
			return getResources().getString(R.string.phone_error_formate);
		}

		if (StringUtil.isNullOrEmpty(capacha)) {
			return getResources().getString(R.string.code_error_empty);
		}

		if (StringUtil.isNullOrEmpty(pwd)) {
			return getResources().getString(R.string.pwd_error_empty);
		}

		if (!VerifyCheck.isPasswordVerify(pwd)) {
			return getResources().getString(R.string.pwd_error_formate);
		}

		if (StringUtil.isNullOrEmpty(rePwd)) {
			return getResources().getString(R.string.pwd_error_empty);
		}

		if (!VerifyCheck.isPasswordVerify(rePwd)) {
			return getResources().getString(R.string.pwd_error_formate);
		}

		if (!pwd.equals(rePwd)) {
			return getResources().getString(R.string.pwd_error_notequals);
		}

		return null;

	}

	private Handler handler = new Handler();
	private MyRunnable runnable;

	public class MyRunnable implements Runnable {

		@Override
		@SuppressLint("NewApi")
		public void run() {

			// Reschedules itself first, so each run queues the next one a second later; when the
			// count ends, stopTimmer removes that queued post.
			handler.postDelayed(runnable, 1 * 1000);

			btnGetcode.setText("重新获取(" + totalSecond + "s)");
			// Trace: the first run shows 90s. About 90 seconds later, the run that shows 0s drops
			// the count to -1, which resets it to 90 and replaces the label with plain text in the
			// same pass, so 0s never stays on screen.
			totalSecond--;
			if (totalSecond < 0) {
				totalSecond = 90;
				stopTimmer();
				btnGetcode.setEnabled(true);
				btnGetcode.setClickable(true);
				btnGetcode.setText("重新获取");
				btnGetcode.setBackground(getResources().getDrawable(R.drawable.login_vetify));
			}

		}

	}

	private void doTimmer() {

		// One runnable is reused, so removeCallbacks in stopTimmer can find and cancel it.
		if (runnable == null) {
			runnable = new MyRunnable();
		}
		// Uses post, not postDelayed, so the first label appears at once.
		handler.post(runnable);

	}

	@Override
	protected void onDestroy() {

		// Removes pending ticks so MyRunnable stops touching the button once the activity is
		// destroyed.
		stopTimmer();
		super.onDestroy();
	}

	private void stopTimmer() {
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	public void dealLogicAfterInitView() {

		btnGetcode.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onStop() {
		CommonUtil.closeSoftKeyboard(this, etCode);
		super.onStop();
	}

	@Override
	public void onClickEvent(View v) {

		// While a request is pending, both buttons do nothing.
		if (isRunning) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_ok:
			doFinish();
			break;
		case R.id.btn_getcode:
			doGetCode();
			break;

		default:
			break;
		}

	}

}
