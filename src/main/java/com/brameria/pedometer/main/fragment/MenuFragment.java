/*
 * Drives the side menu: a user header with name, avatar and score, a list of entries, and
 * shortcuts for settings, help and earning points. The entry list depends on
 * SoftApplication.userType: type 1 gets six entries and any other type gets four, so the same list
 * position leads to different screens. Listeners on CommonReceiver are added in
 * dealLogicAfterInitView and removed in onDestroy or before quitting; they refresh the header,
 * score, badge and list, or force an exit. Quitting exits at once for type -1. Other users first
 * see an upload prompt, and every outcome of that prompt ends in the same exit path.
 */
package com.brameria.pedometer.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.fragment.BaseFragment;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.importantevents.activity.ActivityWalkEventsList;
import com.brameria.pedometer.integraldetail.activity.IntegralDetailActivity;
import com.brameria.pedometer.login.activity.RegistActivity;
import com.brameria.pedometer.login.bean.User;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.activity.HelpActivity;
import com.brameria.pedometer.main.activity.SettingActivity;
import com.brameria.pedometer.main.activity.VisitorTwoDimensionActivity;
import com.brameria.pedometer.main.activity.messagecenter.MessageCenterActivity;
import com.brameria.pedometer.main.adapter.MenuAdapter;
import com.brameria.pedometer.main.bean.MenuBean;
import com.brameria.pedometer.main.bean.ScoreResponse;
import com.brameria.pedometer.main.dialog.MenuUploadDataDialog;
import com.brameria.pedometer.main.pinterface.IMenuUploadData;
import com.brameria.pedometer.main.show.PedometerToast;
import com.brameria.pedometer.mine.activity.PersonInfoActivity;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.activity.award.DailyTaskActivity;
import com.brameria.pedometer.walkcard.activity.WalkCircleCard;
import com.brameria.pedometer.widget.ForbidSildListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.iv_msg)
	private ImageView iv_msg;
	@ViewInject(R.id.menu_list)
	private ForbidSildListView forbidSildListView;
	@ViewInject(R.id.menu_civ_head)
	private NetWorkImageView menuCivHead;
	@ViewInject(R.id.menu_tv_name)
	private TextView menuTvName;
	@ViewInject(R.id.menu_tv_score)
	private TextView menuTvScore;
	@ViewInject(R.id.menu_tv_getScore)
	private TextView menuTvGetScore;
	@ViewInject(R.id.menu_tl_top)
	private RelativeLayout menu_tl_top;
	@ViewInject(R.id.menu_v_line)
	private View menu_v_line;
	@ViewInject(R.id.rl_setting)
	private RelativeLayout rl_setting;
	@ViewInject(R.id.rl_help)
	private RelativeLayout rl_help;

	/**
	 * Cached by setUserinfo and reused by getScoreFromNet and setMenuUserTotalScore; it is null
	 * when no user is stored.
	 */
	private User user;

	/**
	 * onItemClick switches on list position, so reordering either array changes where each entry
	 * leads.
	 */
	private String item_vip[] = new String[] { "消息中心", "积分明细", "走步圈名片",
			"软件二维码", "我的活动", "安全退出" };
	private String items_nonvip[] = new String[] { "消息中心", "积分明细", "软件二维码",
			"安全退出" };

	private List<MenuBean> itemList;
	private MenuAdapter menuAdapter;
	private MenuUploadDataDialog menuUploadDataDialog = null;

	@Override
	public View initView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.menu, null);
		// ViewUtils.inject fills the @ViewInject fields from v, so init must run after it or those
		// fields are still null.
		ViewUtils.inject(this, v);
		init();
		return v;
	}

	private void init() {
		menuCivHead.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		rl_help.setOnClickListener(this);
		menuTvGetScore.setOnClickListener(this);

		// 未注册用户隐藏个人中心
		if (-1 == SoftApplication.userType) {
			menu_tl_top.setVisibility(View.GONE);
			menu_v_line.setVisibility(View.GONE);
		}

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setUserinfo();
		menuAdapter = new MenuAdapter(ct);
		itemList = new ArrayList<MenuBean>();
		// Every entry uses the same icon; only the text differs. Type -1 users also get the
		// four-entry list.
		if (SoftApplication.userType == 1) {
			for (int i = 0; i < item_vip.length; i++) {
				itemList.add(new MenuBean(R.drawable.login_username,
						item_vip[i]));
			}
		} else {
			for (int i = 0; i < items_nonvip.length; i++) {
				itemList.add(new MenuBean(R.drawable.login_username,
						items_nonvip[i]));
			}
		}
		menuAdapter.setItemList(itemList);

		forbidSildListView.setAdapter(menuAdapter);
		forbidSildListView.setOnItemClickListener(this);
	}

	// 设置个人信息
	private void setUserinfo() {
		user = SoftApplication.softApplication.getUser_2();
		// The name is cleared first so that a previous user's name does not stay visible when no
		// user or nested user record is found.
		menuTvName.setText("");
		if (user != null) {
			if (user.user != null) {
				menuTvName.setText(user.user.username);
			}
		}
		UserInfo userinfo = SoftApplication.softApplication.getUserInfo();
		if (userinfo != null) {
			// The avatar changes only when user info exists, and the default avatar resource is
			// passed as the placeholder.
			menuCivHead.loadBitmap(SoftApplication.softApplication
					.getSmallImg(userinfo.img), R.drawable.default_avatar, true);
		}
	}

	/**
	 * For credits 120 it shows 120 followed by the points label and stores "120" on the user
	 * record, then saves it through setUserInfo so later reads see the new score. It needs user
	 * and user.user to be non-null, which getScoreFromNet checks before sending the request.
	 */
	private void setMenuUserTotalScore(int credits) {
		menuTvScore.setText(credits + "积分");
		user.user.credits = String.valueOf(credits);
		SoftApplication.softApplication.setUserInfo(user.user);

	}

	private void getScoreFromNet() {
		if (user != null && user.user != null) {
			// Requested only when a user with a nested record exists; otherwise the score text is
			// left as it is.
			Request request = RequestMaker.getInstance().getScore(user.user.uid);
			getNetWorkData(request,
					new HttpRequestAsyncTask.OnCompleteListener<ScoreResponse>() {
						@Override
						public void onComplete(ScoreResponse result,
								String resultString) {
							// Code 0 marks success; a null result or any other code leaves the
							// displayed score unchanged.
							if (result != null && result.code == 0) { // 成功
								setMenuUserTotalScore(result.credits);
							}
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle;
		// Positions follow whichever array initData used. For type 1 they are 0 messages, 1
		// points, 2 walk card, 3 QR code, 4 activities and 5 quit. Otherwise they are 0 messages,
		// 1 points, 2 QR code and 3 quit, so cases 4 and 5 are reached only by type 1. Entries
		// guarded by isRegistered send a type -1 user to registration instead.
		switch (position) {
		case 0: // 消息中心
			if (isRegistered())
				CommonUtil.turnToAct(ct, MessageCenterActivity.class);
			break;
		case 1: // 积分明细
			if (isRegistered())
				CommonUtil.turnToAct(ct, IntegralDetailActivity.class);
			break;
		case 2: // 走步圈名片 or 软件二维码
			if (SoftApplication.userType == 1) {
				CommonUtil.turnToAct(ct, WalkCircleCard.class);
			} else {
				if (isRegistered())
					CommonUtil.turnToAct(ct, VisitorTwoDimensionActivity.class);
			}
			break;
		case 3: // 软件二维码 or 安全退出
			if (SoftApplication.userType == 1) {
				CommonUtil
						.turnToAct(ct, VisitorTwoDimensionActivity.class);
			} else {
				safeQuit();
			}
			break;
		case 4: // 我的活动
			bundle = new Bundle();
			bundle.putBoolean("frommenu", true);
			CommonUtil.turnToAct(ct, ActivityWalkEventsList.class, bundle);
			break;
		case 5: // 安全退出
			safeQuit();
			break;
		}
	}

	// 安全退出
	private void safeQuit() {
		// 可以直接退出
		if (SoftApplication.userType == -1)
			doQuit();
		else {
			// For registered users initNextDay runs before the prompt, so it happens even if the
			// upload is then cancelled.
			SoftApplication.softApplication.stepService.initNextDay();
			showUploadData();
		}
	}

	// 依据用户进行相关操作
	private boolean isRegistered() {
		// For type -1 it opens the registration screen before returning false, so callers only
		// have to skip their own navigation.
		boolean registered = true;
		if (SoftApplication.userType == -1) {
			CommonUtil.turnToAct(ct, RegistActivity.class);
			registered = false;
		}
		return registered;
	}

	// 退出前的上传提示框
	private void showUploadData() {
		// Success, failure and cancel all end in menuQuit; only success shows a toast, and the
		// failure message is not displayed.
		menuUploadDataDialog = new MenuUploadDataDialog(ct, R.style.dialog);
		menuUploadDataDialog
				.setMenuUploadDataClickListener(new MenuUploadDataDialog.MenuUploadDataClickListener() {
					@Override
					public void menuUploadOk() {
						showProgressDialog("正在同步数据");
						SoftApplication.softApplication.stepService
								.uploadSportsData(new IMenuUploadData() {
									@Override
									public void uploadOK() {
										PedometerToast.show(ct, "上传成功");
										menuQuit();
									}

									/**
									 * @param msg
									 *            上传失败
									 */
									@Override
									public void uploadFail(String msg) {
										menuQuit();
									}
								});

					}

					@Override
					public void menuUploadCancle() {
						menuQuit();
					}
				});
		menuUploadDataDialog.show();
	}

	// 去除界面
	private void dismissUploadDlg() {
		// Setting the field to null makes a second call do nothing.
		if (null != menuUploadDataDialog) {
			menuUploadDataDialog.dismiss();
			menuUploadDataDialog = null;
		}
	}

	private void menuQuit() {
		dismissProgressDialog();
		dismissUploadDlg();
		doQuit();
	}

	@Override
	public void dealLogicAfterInitView(View container) {
		registerListener();
	}

	@Override
	protected void onclickEvent(View view) {
		switch (view.getId()) {
		case R.id.menu_civ_head: // 个人头像
			if (isRegistered())
				CommonUtil.turnToAct(ct, PersonInfoActivity.class);
			break;
		case R.id.menu_tv_getScore: // 获取积分
			CommonUtil.turnToAct(ct, DailyTaskActivity.class);
			break;
		case R.id.rl_setting: // 设置
			CommonUtil.turnToAct(ct, SettingActivity.class);
			break;
		case R.id.rl_help: // 帮助
			CommonUtil.turnToAct(ct, HelpActivity.class);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyListener();
	}

	/**
	 * Each numeric code keys one listener on the shared CommonReceiver; destroyListener removes
	 * the same five codes, so both lists must change together.
	 */
	private void registerListener() {
		CommonReceiver.getInstance().setIReceiverListener(user_refresh,
				8656);
		CommonReceiver.getInstance().setIReceiverListener(r_getScoreFromNet,
				10010);
		CommonReceiver.getInstance().setIReceiverListener(r_noread_message, 10020);
		CommonReceiver.getInstance().setIReceiverListener(update_message, 10055);
		CommonReceiver.getInstance().setIReceiverListener(kick_safe_exit, 10057);
	}

	private void destroyListener() {
		CommonReceiver.getInstance().removeListener(8656);
		CommonReceiver.getInstance().removeListener(10010);
		CommonReceiver.getInstance().removeListener(10020);
		CommonReceiver.getInstance().removeListener(10055);
		CommonReceiver.getInstance().removeListener(10057);
	}

	private CommonReceiver.IReceiverListener user_refresh = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			setUserinfo();
		}
	};

	private CommonReceiver.IReceiverListener r_getScoreFromNet = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			getScoreFromNet();
		}
	};

	private CommonReceiver.IReceiverListener kick_safe_exit = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// Exits without the upload prompt that safeQuit shows.
			doQuit();
		}
	};

	private CommonReceiver.IReceiverListener r_noread_message = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// Only asks the adapter to redraw; the entries are not rebuilt, so their number stays
			// as chosen in initData.
			menuAdapter.notifyDataSetChanged();
		}
	};

	// 是否有更新消息
	private CommonReceiver.IReceiverListener update_message = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so nothing shifts
			// when it appears.
			iv_msg.setVisibility(SoftApplication.softApplication.updateMessage ? View.VISIBLE
					: View.INVISIBLE);
		}
	};

	// 退出
	private void doQuit() {
		// Listeners are removed before the exit call so that no further broadcast reaches this
		// fragment during shutdown; onDestroy calls destroyListener again later.
		destroyListener();
		SoftApplication.softApplication.safeExitApplication();
	}

}
