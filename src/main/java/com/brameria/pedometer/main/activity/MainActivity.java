/*
 * Hosts the pedometer's main screen: a sliding side menu behind four bottom tabs whose fragments
 * are swapped inside main_rl_content. onCreate builds the layout through initMain, then
 * loginMainUIMode decides whether a cached user must be restored or the user sent to a login
 * screen. Only when that returns false, or once the restore path finishes, does initAllData set up
 * the tabs, title bar, receivers, server messages and the step service. Tab fragments are created
 * once, cached in fMap, and hidden or shown on each switch. Listeners registered with
 * CommonReceiver drive tab jumps, logout, VIP and unread prompts, and are removed in onDestroy.
 */
package com.brameria.pedometer.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.daemon.service.ServiceF;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.spfs.SharedPrefHelper;
import com.brameria.pedometer.login.activity.LoginActivity;
import com.brameria.pedometer.login.activity.LoginActivityForNormal;
import com.brameria.pedometer.login.activity.RegistActivity;
import com.brameria.pedometer.login.bean.RecodeBean;
import com.brameria.pedometer.login.bean.User;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.activity.messagecenter.MessageCenterDetail;
import com.brameria.pedometer.main.bean.ImportanceMessageResponse;
import com.brameria.pedometer.main.bean.MessageCenterBean;
import com.brameria.pedometer.main.bean.MessageUpdateResponse;
import com.brameria.pedometer.main.dialog.ImportanceMassageDialog;
import com.brameria.pedometer.main.dialog.LogoutDialog;
import com.brameria.pedometer.main.dialog.VipCardDialog;
import com.brameria.pedometer.main.fragment.HealthFragment;
import com.brameria.pedometer.main.fragment.MenuFragment;
import com.brameria.pedometer.main.fragment.RankFragment;
import com.brameria.pedometer.main.fragment.StepCounterFragment;
import com.brameria.pedometer.main.fragment.VIPFragment;
import com.brameria.pedometer.main.show.OnBackPressedUploadData;
import com.brameria.pedometer.main.show.PedometerToast;
import com.brameria.pedometer.main.show.UpGradeApp;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.CrcUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.sliddingmenu.SlidingFragmentActivity;
import com.brameria.pedometer.widget.sliddingmenu.SlidingMenu;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * 主界面
 */
public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener, CommonTopBar.OnClickLeftImageListener,
		SlidingMenu.OnOpenListener, SlidingMenu.OnCloseListener {
	/**
	 * Views below are filled by ViewUtils.inject in initMain, so they stay null until
	 * setContentView and injection have run.
	 */
	@ViewInject(R.id.main_rl_content)
	private FrameLayout main_rl_content;
	@ViewInject(R.id.rg_menu)
	private RadioGroup rgMenu;
	@ViewInject(R.id.rb_tab_step)
	private RadioButton rb_tab_step;
	@ViewInject(R.id.rb_tab_health)
	private RadioButton rb_tab_health;
	@ViewInject(R.id.rb_tab_rank)
	private RadioButton rb_tab_rank;
	@ViewInject(R.id.rb_tab_service)
	private RadioButton rb_tab_service;
	@ViewInject(R.id.main_title)
	public CommonTopBar mainTitle;

	/**
	 * Today's date as yyyyMMdd, computed once in initMain and used to seed softApplication.lastDay
	 * while that is still empty.
	 */
	private String nowClientDate;
	/**
	 * Tab clicked last; onClick compares it with the clicked view so the unread refreshes on the
	 * step and service tabs run only when arriving from another tab, not on repeat taps.
	 */
	private View lastTabView;
	/**
	 * The four tab buttons in display order; each index matches rbYes, rbNo and the argument of
	 * setDrawableYes.
	 */
	private RadioButton[] rbItem;
	/**
	 * Selected icons per tab index; initData replaces the last entry when userType is 0.
	 */
	private int[] rbYes = { R.drawable.rb1_yes, R.drawable.rb2_yes,
			R.drawable.rb3_yes, R.drawable.rb4_yes };
	/**
	 * Unselected icons per tab index, kept parallel to rbYes.
	 */
	private int[] rbNo = { R.drawable.rb1_no, R.drawable.rb2_no,
			R.drawable.rb3_no, R.drawable.rb4_no };
	private SlidingMenu slidingMenu;

	/**
	 * Static handle to the most recently created instance, set in initMain.
	 */
	public static MainActivity instance;
	public Bundle mSavedInstanceState;
	/** 用户信息 */
	private UserInfo userInfo;
	/** 软件类 */
	private SoftApplication softApplication;
	/** 异常退出后启动的标志 */
	public boolean bAbnormalQuitLogin = false;
	/**
	 * Unread marker shown or hidden by r_newweis_non_read.
	 */
	@ViewInject(R.id.iv_msg)
	private ImageView iv_msg;
	/** 别名 */
	private String alias;// MD5别名
	/**
	 * Copy of SoftApplication.userType taken in initData; 0 swaps the service tab icons, and 1
	 * with a loaded UserInfo calls getAdvancedTask.
	 */
	private int userType;// 用户类型
	/**
	 * Tab fragments keyed by class name, so each tab is instantiated once and afterwards only
	 * shown or hidden; created in initData before openDefaultFragment reads it.
	 */
	private HashMap<String, Fragment> fMap;

	/**
	 * initMain must run first because loginMainUIMode reads the userInfo it loads; initAllData
	 * runs here only when no restore or login redirect is under way, otherwise abnormalQuitLogin
	 * calls it later or the activity finishes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMain();
		if (!loginMainUIMode()) {
			initAllData();
		}
	}

	/**
	 * Second stage of startup, reached from onCreate or from the restore login path. Guide page,
	 * views and title bar come before receivers. With userType -1 the server message checks are
	 * skipped, and ServiceF is started only when isFlashBackPhoneType is false and the session was
	 * not restored through abnormalQuitLogin.
	 */
	private void initAllData() {
		showGuidePage();
		initView();
		initData();
		registReceiver();

		if (SoftApplication.userType != -1) {
			importanceMessage();
			softApplication.isHasMessage();
			// 微信和资讯
			softApplication.unreadNewsAndWechat();
		}
		if (!softApplication.isFlashBackPhoneType()) {
			// 启动服务
			if (!bAbnormalQuitLogin) {
				startService(new Intent(this, ServiceF.class));
			}
		}
	}

	// 1.初始化主界面
	private void initMain() {
		// Layout and injection must precede any field access, since every @ViewInject field is
		// null until ViewUtils.inject runs.
		setContentView(R.layout.main);
		ViewUtils.inject(this);
		// Behind view holds ll_behind, the container openDefaultFragment fills with MenuFragment.
		setBehindContentView(R.layout.behind);
		instance = this;
		softApplication = SoftApplication.softApplication;

		// Added to the application's list of live activities.
		SoftApplication.unDestroyActivityList.add(this);
		nowClientDate = DateUtil.getDateyyyyMMdd(System.currentTimeMillis());
		if (StringUtil.isNullOrEmpty(softApplication.lastDay)) {
			softApplication.lastDay = nowClientDate;
		}
		// May be null; loginMainUIMode treats null as a missing session.
		userInfo = softApplication.getUserInfo();
	}

	// 2.登录主界面模式
	private boolean loginMainUIMode() {
		// Restoring is needed only with no UserInfo and userType other than -1; for example
		// userInfo null with userType 0 gives true, while userType -1 always gives false and the
		// main UI opens without login.
		boolean bShowUI = userInfo == null
				&& SoftApplication.userType != -1;
		if (bShowUI) {
			// A cached user lets the session be rebuilt in place; without one the user is sent to
			// a login screen and this activity finishes.
			User user = softApplication.getUserFromCache();
			if (user != null) {
				// A new RecodeBean gives the restored user an empty step record.
				user.stepRecord = new RecodeBean();
				// Set before abnormalQuitLogin so that initAllData, which it calls on every path,
				// does not start ServiceF.
				bAbnormalQuitLogin = true;
				abnormalQuitLogin(user);
			} else {
				// 自动登录时进入对应的登录界面，否则进登录界面
				if (PreferenceUtils.getInstance(this).getIsAutoLogin()) {
					autoLogin();
				} else {
					CommonUtil.turnToAct(MainActivity.this, LoginActivity.class);
					finish();
				}
			}
		}

		return bShowUI;
	}

	// 异常退出后登录
	private void abnormalQuitLogin(final User user) {
		// User name, password and account type saved in PreferenceUtils are reused for the new
		// login request.
		String userName = PreferenceUtils.getInstance(this).getString(
				"username");
		String passWord = PreferenceUtils.getInstance(this).getString(
				"pwd");
		String savedType = PreferenceUtils.getInstance(this).getString(
				"type");
		// Alias is the MD5 of the saved user name joined to the device IMEI by a hyphen.
		alias = CrcUtil.getMD5Pwd(userName
				+ "-"
				+ SoftApplication.softApplication.getAppInfo().imei);
		softApplication.setAlias(alias);

		// 保存单例的user，异常退出的恢复情况下用到
		softApplication.setUser(user);
		// UserInfo is read back after setUser so later steps see the cached user's data.
		userInfo = softApplication.getUserInfo();
		softApplication.shareWechatSinaWeibo("异常退出后启动", "异常退出后启动");
		// Offline, the cached user is kept and the UI opens at once; online, a login is sent with
		// the password hashed by getMD5Pwd and the current time stamp.
		if (NetUtil.isNetDeviceAvailable(MainActivity.this)) {
			Request request = RequestMaker.getInstance().getLoginRequest(
					userName, CrcUtil.getMD5Pwd(passWord),// 这里加密
					pedometerUtil.getIntfromString(savedType), alias,
					DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
			softApplication.requestNetWork(request,
					new HttpRequestAsyncTask.OnCompleteListener<User>() {
						@Override
						public void onComplete(User result, String resultString) {
							// Only a non-null response with code 0 replaces the cached user; any
							// other outcome still opens the UI with the cached user set above.
							if (result != null) {
								if (result.code == 0) {
									loginResult(result, resultString);
								} else {
									initAllData();
								}
							} else {
								initAllData();
							}
						}
					});
		} else {
			PedometerToast.show(this, "当前网络不可用,请检查网络设置", 3000);
			initAllData();
		}

	}

	// 登录结果
	private void loginResult(User result, String resultString) {
		// The fresh user replaces the cached one, and the raw response string is stored so a later
		// restart can restore it again.
		softApplication.setUser(result);
		userInfo = softApplication.getUserInfo();
		softApplication.saveUserToCache(resultString);
		// Customer alias is uid, an underscore and alias, cut by substring to its first 32
		// characters.
		softApplication.setAlias_Customer((userInfo.uid + "_" + alias)
				.substring(0, 32));
		initAllData();
	};

	// 自动登陆
	private void autoLogin() {
		// Saved type 0 routes to LoginActivityForNormal; an empty or other type goes to
		// LoginActivity. Either way this activity finishes, leaving the next step to the login
		// screen.
		String savedType = PreferenceUtils.getInstance(MainActivity.this)
				.getString("type");
		if (!StringUtil.isNullOrEmpty(savedType)
				&& Integer.valueOf(savedType) == 0) {
			CommonUtil.turnToAct(MainActivity.this, LoginActivityForNormal.class);
		} else {
			CommonUtil.turnToAct(MainActivity.this, LoginActivity.class);
		}
		finish();

	};

	// 显示引导页面
	private void showGuidePage() {
		// Opens FirstLoginActivity once: the flag is set right after, so later starts skip the
		// guide.
		if (SharedPrefHelper.getInstance().getFirstLogin()) {

			CommonUtil.turnToAct(this, FirstLoginActivity.class);
			SharedPrefHelper.getInstance().setFirstLogin();
		}
	}

	/**
	 * Message from importanceMessage; shown by the dialog, passed to MessageCenterDetail, and its
	 * id sent by readMessage.
	 */
	private MessageCenterBean messageCenterBean;

	/**
	 * Requests an important message for the current uid; the dialog appears only when the response
	 * carries a bean.
	 */
	private void importanceMessage() {
		Request request = RequestMaker.getInstance()
				.getImportanceMessageRequest(userInfo.uid);
		softApplication.requestNetWork(request,
				new HttpRequestAsyncTask.OnCompleteListener<ImportanceMessageResponse>() {

					@Override
					public void onComplete(ImportanceMessageResponse result,
							String resultString) {
						if (result != null && result.bean != null) {
							messageCenterBean = result.bean;
							showImportanceTip();
						}
					}
				});
	}

	private ImportanceMassageDialog importanceMassageDialog;

	/**
	 * look opens MessageCenterDetail with the bean before marking it read; know only marks it
	 * read. Both end in lookAndKnow.
	 */
	private void showImportanceTip() {
		importanceMassageDialog = new ImportanceMassageDialog(this,
				R.style.dialog, messageCenterBean);
		importanceMassageDialog
				.setOnImportanceMassageDialogClickListener(new ImportanceMassageDialog.OnImportanceMassageDialogClickListener() {

					@Override
					public void look() {
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", messageCenterBean);
						CommonUtil.turnToAct(MainActivity.this,
								MessageCenterDetail.class, bundle);
						lookAndKnow();
					}

					@Override
					public void know() {
						lookAndKnow();
					}
				});
		importanceMassageDialog.show();
	}

	/**
	 * Reports the message as read, then dismisses and drops the dialog so a later message builds a
	 * new one.
	 */
	private void lookAndKnow() {
		readMessage();
		importanceMassageDialog.dismiss();
		importanceMassageDialog = null;
	}

	/**
	 * When the server answers with a non-null result, isHasMessage is called again to refresh the
	 * unread state.
	 */
	private void readMessage() {
		Request request = RequestMaker.getInstance().getMessageUpdateRequest(
				messageCenterBean.id);
		softApplication.requestNetWork(request,
				new HttpRequestAsyncTask.OnCompleteListener<MessageUpdateResponse>() {

					@Override
					public void onComplete(MessageUpdateResponse result,
							String resultString) {
						if (result != null) {
							softApplication.isHasMessage();
						}
					}
				});
	}

	// 3.计算主界面剩余的空高度并检测是否有新版本
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Space left below the title, content and tab bar: screen height minus those three heights
		// minus the title's top y. For example a 1920 screen, title at y 75 and views of 150, 1500
		// and 150 leave 45.
		int[] location = new int[2];
		mainTitle.getLocationOnScreen(location);
		int secupHeight = mainTitle.getHeight() + main_rl_content.getHeight()
				+ rgMenu.getHeight();
		softApplication.screen_bottomHeight = pedometerUtil
				.getScreenHeight(this) - secupHeight - location[1];

		// The version check runs on each focus change, whether focus is gained or lost.
		new UpGradeApp(this, mainTitle).checkNewVersion();
		super.onWindowFocusChanged(hasFocus);
	}

	// 4.初始化view
	private void initView() {
		// This order fixes tab indices 0 to 3 used by setDrawableYes and both icon arrays.
		rbItem = new RadioButton[] { rb_tab_step, rb_tab_health, rb_tab_rank,
				rb_tab_service };

		for (int i = 0; i < rbItem.length; i++)
			rbItem[i].setOnClickListener(this);
	}

	// 初始化标题栏、侧滑菜单和默认页面
	private void initData() {
		mainTitle.setIsBack(false);
		mainTitle.setLeftImage(R.drawable.head);
		mainTitle.setOnClickLeftImageListener(this);

		slidingMenu = getSlidingMenu();
		// 设置滑动菜单的属性
		slidingMenu.setMode(0);
		slidingMenu.setBehindOffset(DensityUtil.dip2px(MainActivity.this, 100.0F));
		slidingMenu.setTouchModeAbove(0);
		slidingMenu.setOnOpenListener(this);
		slidingMenu.setOnCloseListener(this);
		userType = SoftApplication.userType;
		// userType 0 gets the common icons for the service tab, both in the arrays setDrawableYes
		// reads and on the button right away.
		if (userType == 0) {
			// 修改会员服务的图标
			rbYes[rbYes.length - 1] = R.drawable.common_select_icon;
			rbNo[rbNo.length - 1] = R.drawable.common_icon;
			rb_tab_service.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.common_icon,
					0,
					0);
		}
		// The map must exist before openDefaultFragment, since openMainFragment iterates it.
		fMap = new HashMap<String, Fragment>();
		// 会员获取广告数据
		if (userInfo != null && userType == 1) {
			SoftApplication.softApplication.getAdvancedTask();
		}
		openDefaultFragment();

		// JPush delivery is resumed if it is currently stopped.
		if (JPushInterface.isPushStopped(this)) {
			JPushInterface.resumePush(this);
		}
	}

	/**
	 * Overload taking a String that sets the custom top bar title; ignored while mainTitle is
	 * null.
	 */
	public void setTitle(String title) {
		if (mainTitle != null) {
			mainTitle.setTitle(title);
		}
	}

	/** 是否显示提示 */
	private void showTip() {
		// 显示提示
		boolean bShowTip = softApplication.isHasMessage
				|| softApplication.updateMessage;
		// Head icon becomes head_yuan2 when either unread messages or the update flag is set,
		// otherwise head.
		mainTitle.setLeftImage(bShowTip ? R.drawable.head_yuan2
				: R.drawable.head);
	}

	// vip卡片提示
	private VipCardDialog vipCardDialog = null;

	/** VipCard提示 */
	private void showVipCardDialog(String msg) {
		// Any dialog still open is dismissed first, so only one VIP card prompt shows at a time.
		if (vipCardDialog != null) {
			vipCardDialog.dismiss();
		}
		vipCardDialog = new VipCardDialog(this, R.style.dialog, msg);
		vipCardDialog
				.setOnVipCardDialogClickListener(new VipCardDialog.OnVipCardDialogClickListener() {

					@Override
					public void ok() {
						vipCardDialog.dismiss();
						vipCardDialog = null;
					}
				});
		vipCardDialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 打开默认的Fragment
	private void openDefaultFragment() {
		// Both transactions run inside a runnable posted back to the UI thread: MenuFragment fills
		// the behind view and StepCounterFragment becomes the first visible tab.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// 侧滑栏
						openMenuFragment(MenuFragment.class.getName(),
								R.id.ll_behind);
						// 主页面
						openMainFragment(StepCounterFragment.class.getName());
					}
				});
			}
		}).start();
	}

	@Override
	public void onClickLeftImage() {
		slidingMenu.showMenu();
	}

	/**
	 * x is a tab index from 0 to 3; every tab first gets its unselected icon, then tab x its
	 * selected one, so x 2 leaves only rb_tab_rank with rbYes[2]. The annotation silences lint
	 * about the API level of the relative drawable call.
	 */
	@SuppressLint("NewApi")
	public void setDrawableYes(int x) {
		for (int i = 0; i < rbItem.length; i++) {
			rbItem[i].setCompoundDrawablesRelativeWithIntrinsicBounds(
					null,
					getResources().getDrawable(rbNo[i]),
					null,
					null);
		}

		rbItem[x].setCompoundDrawablesRelativeWithIntrinsicBounds(
				null,
				getResources().getDrawable(rbYes[x]),
				null,
				null);
	}

	@Override
	public void onClick(View v) {
		// userType为-1时排行和服务页跳转注册界面
		if ((v == rb_tab_rank || v == rb_tab_service)
				&& (SoftApplication.userType == -1)) {
			CommonUtil.turnToAct(MainActivity.this, RegistActivity.class);
			return;
		}

		// Each tab shows its cached fragment and highlights its own icon; lastTabView is updated
		// last so the repeat-tap checks compare against the previous tab.
		switch (v.getId()) {
		case R.id.rb_tab_step:
			openMainFragment(StepCounterFragment.class.getName());
			setDrawableYes(0);
			if (lastTabView != v) {
				// 顶部菜单
				softApplication.unreadNewsAndWechat();
				// 头像处
				softApplication.isHasMessage();
			}
			break;
		case R.id.rb_tab_health:
			openMainFragment(HealthFragment.class.getName());
			setDrawableYes(1);
			break;
		case R.id.rb_tab_rank:
			openMainFragment(RankFragment.class.getName());
			setDrawableYes(2);
			break;
		case R.id.rb_tab_service:
			openMainFragment(VIPFragment.class.getName());
			setDrawableYes(3);
			if (lastTabView != v) {
				softApplication.unreadNewsAndWechat();
			}
			break;
		default:
			break;
		}
		lastTabView = v;
	}

	@Override
	protected void onResume() {
		// stepService is held by the application and checked for null; initNextDay is called on
		// each resume.
		if (softApplication.stepService != null) {
			softApplication.stepService.initNextDay();
		}
		super.onResume();
	}

	private LogoutDialog logoutDialog = null;

	// 登出提示
	private void showLogoutDialog() {
		// Any earlier dialog is cleared first so two logout prompts never stack.
		destroyLogoutDialog();
		logoutDialog = new LogoutDialog(MainActivity.this, R.style.dialog);
		logoutDialog
				.setOnLogoutDialogClickListener(new LogoutDialog.OnLogoutDialogClickListener() {

					@Override
					public void ok() {
						// ok returns to LoginActivity; cancle blanks the saved user name and
						// password, then quits the app.
						destroyLogoutDialog();
						CommonUtil.turnToAct(MainActivity.this,
								LoginActivity.class);
					}

					@Override
					public void cancle() {
						destroyLogoutDialog();
						PreferenceUtils.getInstance(MainActivity.this)
								.putString("username", "");
						PreferenceUtils.getInstance(MainActivity.this)
								.putString("pwd", "");
						softApplication.appQuit();
					}
				});
		logoutDialog.show();
	}

	private void destroyLogoutDialog() {
		if (logoutDialog != null) {
			logoutDialog.dismiss();
			logoutDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// 清除静态气泡
		PedometerToast.finishToast();
		// Listeners are removed and the receiver unregistered so broadcasts no longer reach this
		// destroyed activity.
		removeListener();
		destroyLogoutDialog();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * userType -1 gets a plain exit prompt; other users first have initNextDay called on the step
	 * service, then see the upload prompt from OnBackPressedUploadData.
	 */
	@Override
	public void onBackPressed() {
		// userType为-1时提示退出，否则显示上传数据
		if (SoftApplication.userType == -1) {
			showExitDialog();
		} else {
			if (softApplication.stepService != null) {
				softApplication.stepService.initNextDay();
			}
			new OnBackPressedUploadData(this).showUploadData();
		}
	}

	// 退出提示dialog
	private void showExitDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("您要退出程序吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 设置退出
						softApplication.bAppNormalQuit = true;

						// bAppNormalQuit is set on the application just before appQuit runs.
						softApplication.appQuit();
					}
				})
				.setNegativeButton("取消", null).create();
		dialog.show();
	}

	/**
	 * Right image and listener are set only when a listener is given; null leaves the top bar
	 * unchanged.
	 */
	public void setHeaderImageListener(
			CommonTopBar.OnClickRightImageListener onClickRightImageListener,
			int drawableRes) {
		if (onClickRightImageListener != null) {
			mainTitle.setOnClickRightImageListener(onClickRightImageListener);
			mainTitle.setRightImage(drawableRes);
		}
	}

	/**
	 * The menu fragment is replaced rather than cached, so each call puts a fresh instance into
	 * resId.
	 */
	private void openMenuFragment(String fName, int resId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(resId, Fragment.instantiate(this, fName));
		ft.commit();
	}

	/**
	 * Every cached fragment is hidden, then the requested one is shown, or on first use
	 * instantiated and added to main_rl_content, and stored under its class name.
	 * commitAllowingStateLoss lets the switch go through even after state has been saved.
	 */
	public void openMainFragment(String fName) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		for (String s : fMap.keySet()) {
			if (fMap.get(s) != null) {
				ft.hide(fMap.get(s));
			}
		}

		Fragment f = fMap.get(fName);
		if (f == null) {
			f = Fragment.instantiate(this, fName);
			ft.add(R.id.main_rl_content, f);
		} else {
			ft.show(f);
		}

		fMap.put(fName, f);
		ft.commitAllowingStateLoss();
	}

	// slidemenu关闭时调用
	@Override
	public void onClose() {
		// Opening or closing the side menu both ask the application to recheck unread messages.
		softApplication.isHasMessage();
	}

	// slidemenu打开时调用
	@Override
	public void onOpen() {
		softApplication.isHasMessage();
	}

	/**
	 * Jumps to the rank tab with the same registration redirect for userType -1 as onClick;
	 * lastTabView is not updated here.
	 */
	private CommonReceiver.IReceiverListener r_turntorank = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			if (SoftApplication.userType == -1) {
				CommonUtil.turnToAct(MainActivity.this, RegistActivity.class);
				return;
			}
			openMainFragment(RankFragment.class.getName());
			setDrawableYes(2);
		}
	};
	private CommonReceiver.IReceiverListener r_push_logout = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// MainActivity is launched again, then the logout dialog is shown on this instance.
			CommonUtil.turnToAct(MainActivity.this, MainActivity.class);
			showLogoutDialog();
		}
	};
	private CommonReceiver.IReceiverListener notify_receiver = new CommonReceiver.IReceiverListener() {

		@Override
		public void doAfterReceived(Intent intent) {
			// Alert text is the JPush alert extra inside the bundle stored under "bundle".
			Bundle bundle = intent.getBundleExtra("bundle");
			String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
			showVipCardDialog(msg);
		}
	};

	private CommonReceiver.IReceiverListener r_noread_message = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			showTip();
		}
	};
	private CommonReceiver.IReceiverListener r_newweis_non_read = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// Bundle.getInt returns 0 for a missing key, so when both flags are absent the marker
			// is hidden.
			Bundle bundle = intent.getExtras().getBundle("bundle");
			// 只要两个其中一个为1就显示
			iv_msg.setVisibility(
					bundle.getInt("brifeifread") == 1
							|| bundle.getInt("popularifread") == 1 ? View.VISIBLE
							: View.GONE);
		}
	};

	/**
	 * The receiver is registered for this activity, then each listener is bound to its numeric
	 * code; removeListener undoes the same five codes.
	 */
	private void registReceiver() {
		CommonReceiver.getInstance().registerMyReceiver(this);
		CommonReceiver.getInstance().setIReceiverListener(r_turntorank,
				10003);
		CommonReceiver.getInstance().setIReceiverListener(r_push_logout,
				10009);
		CommonReceiver.getInstance().setIReceiverListener(notify_receiver,
				10014);
		CommonReceiver.getInstance().setIReceiverListener(r_noread_message,
				10020);
		CommonReceiver.getInstance().setIReceiverListener(r_newweis_non_read,
				10058);
	}

	private void removeListener() {
		CommonReceiver.getInstance().removeListener(
				10003);
		CommonReceiver.getInstance().removeListener(
				10009);
		CommonReceiver.getInstance().removeListener(
				10014);
		CommonReceiver.getInstance().removeListener(
				10020);
		CommonReceiver.getInstance().removeListener(
				10058);
		CommonReceiver.getInstance().unRegisterMyReceiver(this);
	}
}
