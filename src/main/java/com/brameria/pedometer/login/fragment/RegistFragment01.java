/*
 * First registration step. Ordinary users (userType 0) enter a nickname and password. Members
 * enter a card or ID number, a real name and a password. checkInfo validates the input locally,
 * and the password is hashed with CrcUtil.getMD5Pwd. The member path first sends a check request:
 * a returned type of 16 offers a switch to ordinary registration, and any other type is stored in
 * userType. Both paths then run the same name check, and its callback opens RegistFragment02 with
 * a bundle. The fields below carry the input from the click handler into the asynchronous
 * callbacks.
 */
package com.brameria.pedometer.login.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.fragment.BaseFragment;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.activity.RegistActivity;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.CrcUtil;
import com.brameria.pedometer.util.VerifyCheck;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 条件验证（账号登陆注册验证）
 */
public class RegistFragment01 extends BaseFragment {

	@ViewInject(R.id.tag1)
	private TextView tag1;

	@ViewInject(R.id.regist_rg)
	private RadioGroup registRg;

	@ViewInject(R.id.et_nickName)
	private EditText et_nickName;

	@ViewInject(R.id.regist_rl_realname)
	private RelativeLayout regist_rl_realname;

	@ViewInject(R.id.regist_rl_nick)
	private RelativeLayout regist_rl_nick;

	@ViewInject(R.id.regist_rl_card)
	private RelativeLayout regist_rl_card;

	@ViewInject(R.id.et_cardNo)
	private EditText etCardNo;

	@ViewInject(R.id.et_realName)
	private EditText etRealName;

	@ViewInject(R.id.et_password)
	private EditText etPassword;

	@ViewInject(R.id.btn_nextStep)
	private Button btnNextStep;

	private String username;
	private String idcard;
	private String vipcard;
	private String realname;
	private String pwd;
	private String md5Pwd;
	private String number;// 用来存储用户输入的卡号或者用户名
	/**
	 * type holds JINGCARD or IDCARD from the radio group, or 0 after showNormalRegist;
	 * checkNickNameFromNetWork uses it to choose the bundle keys.
	 */
	public static final int JINGCARD = 2;
	public static final int IDCARD = 3;
	private int type = JINGCARD;// 用来记录用户选择京卡还是身份证注册
	private int userType = 0;// 0表明普通用户 不为0表明是会员用户，根据type的值判断卡的种类（用户登录的时候使用）
	private RegistActivity registActivity;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.regist01, null);
		ViewUtils.inject(this, view);
		registActivity = (RegistActivity) getActivity();
		registActivity.changeColorItem(0);
		// Without arguments, userType keeps its default of 0 and the layout stays as inflated.
		if (getArguments() != null) {// 用来判断是如果普通用户需要完善资料的跳转还是普通用户注册的跳转
			userType = getArguments().getInt("userType");
			if (userType == 0)
				showNormalRegist();
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Switching the radio button changes only type, the label and the hint; the text already
		// typed in etCardNo is kept.
		registRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.regist_rb01) {
					type = JINGCARD;
					tag1.setText("京卡卡号：");
					etCardNo.setHint("请输入您的京卡卡号");
				} else if (checkedId == R.id.regist_rb02) {
					type = IDCARD;
					tag1.setText("身份证号码：");
					etCardNo.setHint("请输入您的身份证号");
				}
			}
		});
	}

	@Override
	protected void onclickEvent(View v) {
		// The branch follows userType, not type, so a member whose check fails keeps taking
		// doVipRegist until the dialog resets userType.
		if (v == btnNextStep) {
			if (userType == 0) {
				doNormalRegist();
			} else {
				doVipRegist();
			}
		}

	}

	/**
	 * 普通注册，验证普通用户的用户名是否存在
	 */
	private void doNormalRegist() {
		username = et_nickName.getText().toString().trim();
		pwd = etPassword.getText().toString().trim();

		// checkInfo is called a second time to get the message; it only reads fields, so both
		// calls return the same result.
		if (checkInfo() != null) {
			customToastDialog(checkInfo());
		} else {
			md5Pwd = CrcUtil.getMD5Pwd(pwd);
			number = username;
			showProgressDialog();
			// 检验是否存在此用户名的客户
			checkNickNameFromNetWork();
		}

	}

	private void checkNickNameFromNetWork() {
		// On the ordinary path number is the username and type is 0. On the member path number is
		// the card or ID number and type is JINGCARD or IDCARD.
		Request request = RequestMaker.getInstance().getCheckNickNameRequest(number, type);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
			@Override
			public void onComplete(final SubBaseResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						Bundle bundle = new Bundle();
						// Example: a member using a Jing card gets vipcard and realname, and an
						// ordinary user gets username. userType and the hashed pwd are added in
						// every case.
						if (type == IDCARD || type == JINGCARD) {
							if (type == JINGCARD) {
								bundle.putString("vipcard", vipcard);
							} else {
								bundle.putString("idcard", idcard);
							}
							bundle.putString("realname", realname);
						}else if (type == 0) {
							bundle.putString("username", username);
						}
						bundle.putInt("userType", userType);
						bundle.putString("pwd", md5Pwd);
						registActivity.openFragment(RegistFragment02.class.getName(), true, bundle);
					}
				}, result);
			}
		});

	}

	/**
	 * 会员注册，验证卡号和姓名是否属于会员
	 */

	private void doVipRegist() {
		// The unused number is set to null, so getCheckRequest always receives only one of vipcard
		// and idcard.
		if (type == JINGCARD) {
			vipcard = etCardNo.getText().toString().trim();
			idcard = null;
			number = vipcard;
		} else {
			idcard = etCardNo.getText().toString().trim();
			vipcard = null;
			number = idcard;
		}
		realname = etRealName.getText().toString().trim();
		pwd = etPassword.getText().toString().trim();

		if (checkInfo() != null) {
			customToastDialog(checkInfo());
		} else {
			md5Pwd = CrcUtil.getMD5Pwd(pwd);
			showProgressDialog();
			Request request = RequestMaker.getInstance().getCheckRequest(vipcard, idcard, realname, md5Pwd);
			getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<UserInfo>() {
				@Override
				public void onComplete(final UserInfo result, String resultString) {
					doDealWithResult(new IOnDealResult() {
						@Override
						public void doResult() {
							if (result.type == 16) {
								showNonVipDialog();
							} else {
								// The returned type replaces userType, so it travels on to
								// RegistFragment02. checkInfo checks the card and name only when
								// userType is 1.
								userType = result.type;
								checkNickNameFromNetWork();
							}
						}
					}, result);
				}
			});
		}
	}

	/**
	 * 弹出没有找到对应卡的警告框，让其切换到普通用户注册
	 */
	private void showNonVipDialog() {
		new AlertDialog.Builder(ct).setTitle("经验证您还不是工会会员，点击确定进入普通用户注册界面")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						registActivity.commonTopBar.setTitle("普通用户注册");
						// Resetting userType here makes the next tap on Next take doNormalRegist.
						userType = 0;// 更新用户状态为普通用户
						showNormalRegist();
						CommonUtil.closeSoftKeyboard(ct, regist_rl_nick);
						// Clears the card, name and password fields but not the nickname field.
						init();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 普通用户界面显示
	 */
	private void showNormalRegist() {
		// type 0 makes checkNickNameFromNetWork put username into the bundle.
		type = 0;
		regist_rl_card.setVisibility(View.GONE);
		registRg.setVisibility(View.GONE);
		regist_rl_realname.setVisibility(View.GONE);
		regist_rl_nick.setVisibility(View.VISIBLE);
	}

	/**
	 * 页面重置
	 */
	private void init() {
		etCardNo.setText("");
		etRealName.setText("");
		etPassword.setText("");
	}

	/**
	 * 验证用户输入的所有数据
	 * 
	 * @return 错误提示，验证通过时为null
	 */
	private String checkInfo() {
		// Rules are checked in order and the first failure wins. For example, an empty username
		// with an empty password returns only the username message. For any userType other than 0
		// or 1, only the password is checked.
		if (userType == 0) {
			if (TextUtils.isEmpty(username)) {
				return "用户名不能为空";
			} else if (VerifyCheck.isNumber(username)) {
				return "用户名不能为纯数字";
			}
		} else if (userType == 1) {
			if (TextUtils.isEmpty(etCardNo.getText().toString().trim())) {
				return "卡号不能为空";
			} else if (TextUtils.isEmpty(realname)) {
				return "姓名不能为空";
			} else if (type == JINGCARD && !VerifyCheck.isYinlianVerify(vipcard)) {
				return "请输入正确的京卡卡号";
			} else if (type == IDCARD && !VerifyCheck.isIDCardVerify(idcard)) {
				return "身份证号码格式不正确";
			}
		}
		if (TextUtils.isEmpty(pwd)) {
			return "密码不能为空";
		} else if (!VerifyCheck.isPasswordVerify(pwd)) {
			return "密码格式不正确";
		}
		return null;
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		btnNextStep.setOnClickListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The step indicator is reset only when the fragment becomes visible again, but the
		// keyboard is closed on every change.
		if (!hidden) {
			registActivity.changeColorItem(0);
		}
		CommonUtil.closeSoftKeyboard(ct, etCardNo);
		super.onHiddenChanged(hidden);
	}
}
