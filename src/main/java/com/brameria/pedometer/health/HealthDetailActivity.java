/*
 * One screen shows one of four health sections, picked by the integer "tag" extra. Tag 0 is a
 * calculator: a body-mass index from the stored user's height and weight, and target heart rates
 * from the entered age and resting rate. Tag 1 is a paged news list fetched from the server, with
 * pull-to-refresh and load-more. Tag 2 and any other value only set a title, and 2 also reveals a
 * third layout block. initView relies on tag having been read by dealLogicBeforeInitView. The news
 * paging state (CURRENTPAGE, isLoadMore, beans) is shared between the list listener and the
 * response callback.
 */
package com.brameria.pedometer.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.health.adapter.HealthItemAdapter;
import com.brameria.pedometer.health.bean.NewsListBean;
import com.brameria.pedometer.health.response.NewsResponse;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HealthDetailActivity extends BaseActivity {
	private CommonTopBar mainTitle;
	private TextView tv_hei_wei_zhishu, tv_max, tv_fanwei, tv_goal;
	private XListView lv_item_health;
	private HealthItemAdapter adapter;
	private int tag;
	/**
	 * 1-based page number sent to the server: reset to 1 on refresh, incremented on load-more.
	 */
	private int CURRENTPAGE = 1;
	private int PAGESIZE = 10;
	/**
	 * Tells the response callback which list indicator to stop: refresh or load-more.
	 */
	private boolean isLoadMore = false;
	/**
	 * Page 1 replaces this list with the server's list; later pages are appended to it.
	 */
	private List<NewsListBean> beans = new ArrayList<NewsListBean>();
	private UserInfo userInfo;
	public Tourist tourist;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.health_detail_activity);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The intent must carry extras, or getExtras() is null and this throws; a missing "tag"
		// key reads as 0.
		tag = getIntent().getExtras().getInt("tag");

	}

	@Override
	public void initView() {
		IntentFilter filter = new IntentFilter("message.tourist");
		tourist = new Tourist();
		// Registered for every tag, but the receiver only acts on tag 0; onDestroy unregisters it.
		registerReceiver(tourist, filter);
		userInfo = SoftApplication.softApplication.getUserInfo();
		mainTitle = (CommonTopBar) findViewById(R.id.main_title);
		if (tag == 0) {
			findViewById(R.id.cl_1).setVisibility(View.VISIBLE);
			mainTitle.setTitle("健康指标");
			tv_hei_wei_zhishu = (TextView) findViewById(R.id.hei_wei_zhishu);
			final EditText et_age = (EditText) findViewById(R.id.et_age);
			final EditText et_time = (EditText) findViewById(R.id.et_time);
			tv_max = (TextView) findViewById(R.id.tv_max);
			tv_fanwei = (TextView) findViewById(R.id.tv_fanwei);
			tv_goal = (TextView) findViewById(R.id.tv_goal);
			ImageView iv_jisuan = (ImageView) findViewById(R.id.iv_jisuan);
			iv_jisuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String age = et_age.getText().toString().trim();
					String time = et_time.getText().toString().trim();
					// Checks run in order: both fields empty, age empty, rate empty. Then each
					// field must be at most three characters, age must be 1 to 120, and resting
					// rate 40 to 180.
					if (TextUtils.isEmpty(time) && TextUtils.isEmpty(age)) {
						showToast("输入内容不能为空");
					} else if ("".equals(age)) {
						showToast("年龄不能为空");
					} else if ("".equals(time)) {
						showToast("静止心率不能为空");
					} else {
						if (3 >= age.length() && 3 >= time.length()) {
							if (Integer.parseInt(age) > 0
									&& Integer.parseInt(age) < 121) {
								if (39 < Integer.parseInt(time)
										&& Integer.parseInt(time) < 181) {
									final int result = getResult(
											Integer.parseInt(age),
											Integer.parseInt(time));
									tv_goal.setText("您的运动目标心率理想值:" + result);
								} else {
									showToast("您输入的心跳值超出了合理范围");
								}
							} else {
								showToast("您输入的年龄值超出了合理范围");
							}
						} else {
							showToast("您输入的数据不符合规范");
						}

					}
				}
			});
			// Fills the index field once on open; the receiver refreshes it on later broadcasts.
			setData();

		} else if (tag == 1) {
			findViewById(R.id.cl_2).setVisibility(View.VISIBLE);
			mainTitle.setTitle("健康资讯");
			lv_item_health = (XListView) findViewById(R.id.ll_item_health);
			lv_item_health.setDivider(null);
			lv_item_health.setPullLoadEnable(true);
			lv_item_health.setPullRefreshEnable(true);
			lv_item_health.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					isLoadMore = false;
					CURRENTPAGE = 1;
					getDataFromServer(CURRENTPAGE + "", PAGESIZE + "");

				}

				@Override
				public void onLoadMore() {
					isLoadMore = true;
					CURRENTPAGE++;
					getDataFromServer(CURRENTPAGE + "", PAGESIZE + "");
				}
			});
			lv_item_health.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Intent intent = new Intent(HealthDetailActivity.this,
							HealthDetailContentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean",
							(Serializable) beans.get(position-1));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// Created before the first request; notifyData attaches it to the list only when data
			// first arrives.
			adapter = new HealthItemAdapter();
			// 请求网络数据
			getDataFromServer(CURRENTPAGE + "", PAGESIZE + "");
		} else if (tag == 2) {
			findViewById(R.id.cl_3).setVisibility(View.VISIBLE);
			mainTitle.setTitle("健步走教程");
		} else {
			mainTitle.setTitle("健康提示");
		}
	}

	private void setData() {
		if (userInfo != null) {
			// Example: height "170", weight "65" gives 65 / (1.7 × 1.7) ≈ 22.49, shown as 22.5.
			// Going through toString keeps the float's short decimal form rather than its widened
			// binary value.
			Float zhishu = getWeiHeiZhiShu(userInfo.height, userInfo.weight);
			double d = round(Double.parseDouble(zhishu.toString()), 1);
			tv_hei_wei_zhishu.setText(" " + d);
		} else {
			tv_hei_wei_zhishu.setText("无");
		}

	}
	/** 将浮点数按指定小数位数四舍五入。 */
	public static double round(Double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                "The scale must be a positive integer or zero");
        }
        // Building the BigDecimal from Double.toString keeps the decimal the user sees: 0.15 at
        // scale 1 rounds half-up to 0.2, where the raw binary 0.1499… would give 0.1. A null value
        // counts as 0.0.
        BigDecimal b = (v == null) ? new BigDecimal("0.0") : new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

	/**
	 * Height is read in centimetres and weight is divided by height in metres squared; a
	 * non-positive height returns 0, and non-numeric text throws.
	 */
	private Float getWeiHeiZhiShu(String height, String weight) {
		return (Float.parseFloat(height) <= 0 || Float.parseFloat(height) <= 0) ? 0
				: Float.parseFloat(weight)
						/ (Float.parseFloat(height) / 100 * (Float
								.parseFloat(height) / 100));
	}

	/**
	 * Example: age 40, rest 80 gives max 180 and reserve 100. The upper bound is 80 + 80 = 160,
	 * the lower is 60 + 80 = 140, and the goal is 150. The max and range text views are written
	 * here as a side effect, and they are only found for tag 0.
	 */
	private int getResult(int age, int time) {
		int HRmax = 220 - age;
		int ST = HRmax - time;
		int UP = (int) (ST * 0.8 + time);
		int DOWM = (int) (ST * 0.6 + time);
		int Goal = (UP + DOWM) / 2;
		tv_fanwei.setText("目标心率范围是:" + (DOWM) + "~" + (UP) + "(上限~下限)");
		tv_max.setText("最大心率是:" + (HRmax));
		return Goal;
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}
	/**
	 * Receives the "message.tourist" broadcast and redraws the index from the userInfo field, only
	 * on the calculator screen.
	 */
	class Tourist extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (tag == 0) {
				setData();
			}
		}

	}
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(tourist);
	}

	private void getDataFromServer(final String currentPage,
			String pageSize) {
		// currentPage is captured as a final string so the callback knows which page this response
		// belongs to, even if CURRENTPAGE has moved on since.
		Request request = RequestMaker.getInstance().getNewsRequest(
				currentPage, pageSize);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<NewsResponse>() {

			@Override
			public void onComplete(final NewsResponse result,
					String resultString) {
				dismissProgressDialog();

				// isLoadMore is read when the response arrives, not when the request was sent.
				if (isLoadMore == false) {
					lv_item_health.stopRefresh();
				} else {
					lv_item_health.stopLoadMore();
				}
				doDealWithResult(new BaseActivity.IOnDealResult() {

					@Override
					public void doResult() {
						// A first-page response discards earlier items, so a refresh never keeps
						// stale news.
						if (Integer.parseInt(currentPage) == 1) {
							beans = result.list;
						} else {
							beans.addAll(result.list);
						}

						notifyData();
					}

				},result,result==null?null:result.list,lv_item_health,Integer.parseInt(currentPage));
			}
		});
	}

	/**
	 * The adapter is set on the first update and notified on each update.
	 */
	private void notifyData() {
		// Page 1 replaces beans with a new list object, so the adapter is handed the current
		// reference on every update.
		adapter.setData(beans);
		if (lv_item_health.getAdapter() == null) {
			lv_item_health.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

}
