/*
 * Shows the profile of a ranked user, which arrives as the Serializable "bean" extra, and an int
 * "type" that decides whether the step-circle section may show. initView fills the profile fields
 * from bean, so setContentLayout must run before it. initView then calls getMyPost to load that
 * user's posts into a list. The loaded itemBeans are read by the list click handler and by
 * OnClickConfirmPop. The click stores selectIndex for the confirm popup, and getMyPost stores
 * userInfo for joinActivity. Tapping an entry on your own profile opens its detail screen; on
 * someone else's profile it offers to join first.
 */
package com.brameria.pedometer.rank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.activity.LoginActivity;
import com.brameria.pedometer.login.adapter.StepCircleAdapter;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.rank.bean.RankingList;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.LogUtil;
import com.brameria.pedometer.vipserver.activity.stepcircle.ActivityStepCircleDetail;
import com.brameria.pedometer.vipserver.bean.ActivityResponse;
import com.brameria.pedometer.vipserver.bean.ItemBean;
import com.brameria.pedometer.vipserver.view.VipConfirmPopWindow;
import com.brameria.pedometer.widget.ForbidSildListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;

import java.util.List;

public class RankItemDetailActivity extends BaseActivity implements VipConfirmPopWindow.OnClickConfirmPopListener {
	private CommonTopBar commonTopBar;
	private UserInfo userInfo;
	private LinearLayout ll_ciecle;
	private ForbidSildListView infoFList;
	private List<ItemBean> itemBeans;
	private VipConfirmPopWindow confirmPopWindow;
	private StepCircleAdapter mAdapter;
	private int selectIndex;
	private RankingList bean;
	private int type;

	@Override
	public void setContentLayout() {
		Bundle bundle = getIntent().getExtras();
		// Reads bean and type here so that initView can use them; a missing extras bundle fails on
		// this line.
		bean = (RankingList) bundle.getSerializable("bean");
		type = bundle.getInt("type");
		setContentView(R.layout.rank_item_detail);
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		((TextView) commonTopBar.findViewById(R.id.txt_header_title)).setText("个人信息");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		ll_ciecle = (LinearLayout) findViewById(R.id.ll_circle);
		// Type 0 hides the circle section for good; with other types it can still be hidden later
		// when the post list comes back empty.
		if (type == 0) {
			ll_ciecle.setVisibility(View.GONE);
		}
		NetWorkImageView niv_head = (NetWorkImageView) findViewById(R.id.niv_head);
		TextView tv_username = (TextView) findViewById(R.id.tv_username);
		TextView tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
		TextView tv_wei_hei = (TextView) findViewById(R.id.tv_wei_hei);
		ImageView iv_sex = (ImageView) findViewById(R.id.iv_sex);
		TextView tv_brithday = (TextView) findViewById(R.id.tv_brithday);
		TextView tv_credits = (TextView) findViewById(R.id.tv_credits);
		TextView tv_zuji = (TextView) findViewById(R.id.tv_zuji);
		infoFList = (ForbidSildListView) findViewById(R.id.info_fList);

		infoFList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored until getMyPost has filled itemBeans, and also when no user is
				// logged in.
				if (!CommonUtil.isListEmpty(itemBeans)) {
					UserInfo userInfo = softApplication.getUserInfo();
					if (userInfo != null) {
						// For another user's profile, the tapped position is kept and a join popup
						// opens under the top bar; for the logged-in user's own profile, the
						// tapped activity opens directly.
						if (!userInfo.uid.equals(bean.uid)) {
							// The popup is built once and reused; dismissing it first means a
							// repeat tap re-anchors it instead of stacking a second one.
							if (confirmPopWindow == null) {
								confirmPopWindow = new VipConfirmPopWindow(RankItemDetailActivity.this);
								confirmPopWindow.setOnClickPopListener(RankItemDetailActivity.this);
							}
							confirmPopWindow.dismiss();
							selectIndex = position;
							confirmPopWindow.showAsDropDown(commonTopBar, 0, 0);
						} else {
							ItemBean bean = itemBeans.get(position);
							if (bean != null) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("activityBean", bean);
								Intent intent = new Intent(RankItemDetailActivity.this, ActivityStepCircleDetail.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}

				}
			}
		});
		if (!TextUtils.isEmpty(bean.username)) {
			tv_username.setText(bean.username);
		} else {
			tv_username.setText("暂无数据");
		}

		if (!TextUtils.isEmpty(bean.credits)) {
			tv_jifen.setText("积分：" + bean.credits);
		} else {
			tv_jifen.setText("暂无数据");
		}
		if (!TextUtils.isEmpty(bean.height) && !TextUtils.isEmpty(bean.weight)) {
			tv_wei_hei.setText(bean.height + "cm/" + bean.weight + "kg");
		} else {
			tv_wei_hei.setText("暂无数据");
		}

		// Only "0" and "1" map to a sex and an icon; any other value, or null, shows the no-data
		// text and leaves the icon as the layout set it.
		if ("0".equals(bean.sex) && !TextUtils.isEmpty(bean.sex)) {
			tv_sex.setText("男");
			iv_sex.setImageResource(R.drawable.male);
		} else if ("1".equals(bean.sex) && !TextUtils.isEmpty(bean.sex)) {
			tv_sex.setText("女");
			iv_sex.setImageResource(R.drawable.female);
		} else {
			tv_sex.setText("暂无数据");
		}
		if (!TextUtils.isEmpty(bean.brithday)) {
			// Shows only the first 11 characters of the stored birthday string.
			tv_brithday.setText(bean.brithday.substring(0, 11));
		} else {
			tv_brithday.setText("暂无数据");
		}
		if (!TextUtils.isEmpty(bean.miles)) {
			// Divides by 100, truncates to an int, then divides by 10 to get one decimal: "12345"
			// gives 123.45, then 123, then 12.3km. A non-numeric value makes parseFloat throw.
			tv_zuji.setText(((int) (Float.parseFloat(bean.miles) / 100)) / 10.0f + "km");
		} else {
			tv_zuji.setText("暂无数据");
		}
		if (!TextUtils.isEmpty(bean.credits)) {
			tv_credits.setText(bean.credits);
		} else {
			tv_credits.setText("暂无数据");
		}
		niv_head.loadBitmap(softApplication.getSmallImg(bean.img), R.drawable.default_avatar, true);
		// The adapter must exist before getMyPost, because its callback fills it.
		mAdapter = new StepCircleAdapter(this);
		getMyPost();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * Fetches the posts of the displayed user (bean.uid) behind a progress dialog. It also caches
	 * the logged-in user, which joinActivity checks later.
	 */
	private void getMyPost() {
		userInfo = softApplication.getUserInfo();
		Request request = RequestMaker.getInstance().getMyPostsRequest(bean.uid);
		showProgressDialog();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityResponse>() {
			@Override
			public void onComplete(ActivityResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					// Code 0 means success: a non-empty list is bound to the ListView, and an
					// empty or null list hides the circle section. Any other code shows the server
					// message, and a null result shows the generic server error.
					if (result.code == 0) {
						itemBeans = result.postslist;
						if (!CommonUtil.isListEmpty(itemBeans)) {
							mAdapter.setItemList(itemBeans);
							infoFList.setAdapter(mAdapter);
						} else {
							ll_ciecle.setVisibility(View.GONE);
							LogUtil.log("没有加入走步圈");
						}
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});

	}

	@Override
	public void OnClickConfirmPop(int i) {
		confirmPopWindow.dismiss();
		if (i == 1) {
			if (!CommonUtil.isListEmpty(itemBeans)) {
				ItemBean bean = itemBeans.get(selectIndex);
				joinActivity(bean);
			}
		}
	}

	private void joinActivity(final ItemBean bean) {
		// With no cached user, the login screen opens instead of sending the request.
		if (userInfo == null) {
			CommonUtil.turnToAct(this, LoginActivity.class);
			return;
		}
		Request request = RequestMaker.getInstance().getJoinActivityRequest(userInfo.uid, bean.id);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				if (result != null) {
					// On success, the joined activity opens with the same "activityBean" extra
					// that an own-profile tap uses.
					if (result.code == 0) {
						showToast("加入活动成功");
						Bundle extras = new Bundle();
						extras.putSerializable("activityBean", bean);
						CommonUtil.skip(RankItemDetailActivity.this, ActivityStepCircleDetail.class, extras);
					} else {
						showToast(result.msg);
					}
				} else {
					showToast(getString(R.string.server_error));
				}
			}
		});
	}
}
