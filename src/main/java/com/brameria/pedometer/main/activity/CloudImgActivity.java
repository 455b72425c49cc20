/*
 * Shows the track images saved on the server for one day. The date arrives in the launching
 * intent's "bundle" extra, and initView sends a query for the logged-in user.
 * onQueryCompleteListener turns the returned list into full image addresses and hands them to a
 * MyViewPager added inside cloud_vp. A failed reply, a nonzero code or an empty list hides
 * cloud_vp and shows the no-image icon and text instead.
 */
package com.brameria.pedometer.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.CloudImgBean;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 从云端下载轨迹图
 */
public class CloudImgActivity extends BaseActivity {

	private LinearLayout cloud_vp;
	private TextView cloud_tv;
	private ImageView cloud_no_img;
	private MyViewPager viewPager;
	private UserInfo userInfo;
	/**
	 * Date sent with the query; stays null when the intent has no "bundle" extra.
	 */
	private String recordDate;

	private String[] itemImg = new String[3];
	private List<String> images = new ArrayList<String>();
	private CommonTopBar main_title;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.cloud_img);
		main_title = (CommonTopBar) findViewById(R.id.main_title);
		cloud_vp = (LinearLayout) findViewById(R.id.cloud_vp);
		cloud_tv = (TextView) findViewById(R.id.cloud_tv);
		cloud_no_img = (ImageView) findViewById(R.id.cloud_no_img);
		main_title.setTitle("历史轨迹");
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			recordDate = bundle.getString("date");
		}
	}

	@Override
	public void initView() {
		// With no logged-in user, no request is sent and no progress dialog is shown.
		userInfo = SoftApplication.softApplication.getUserInfo();
		if (userInfo != null) {
			showProgressDialog();
			Request request = RequestMaker.getInstance().queryCloudImgRequest(userInfo.uid, recordDate);
			getNetWorkDate(request, onQueryCompleteListener);
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
	}

	// 查询云端轨迹图
	private HttpRequestAsyncTask.OnCompleteListener<CloudImgBean> onQueryCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<CloudImgBean>() {

		@Override
		public void onComplete(CloudImgBean result, String msg) {
			dismissProgressDialog();
			if (result != null && result.code == 0) {
				images.clear();
				if (!StringUtil.isNullOrEmpty(result.urls)) {
					// urls holds a bracketed list; the first and last characters are cut and the
					// rest is split on commas, so ["a.png","b.png"] gives "a.png" and "b.png"
					// still in quotes, which are stripped below.
					itemImg = result.urls.substring(1, result.urls.length() - 1).split(",");
					// An empty list "[]" splits into one empty string, which lands in the no-image
					// branch.
					if (itemImg != null && itemImg.length > 0 && itemImg[0].trim().length() > 0) {
						for (int i = 0; i < itemImg.length; i++) {
							images.add(SoftApplication.softApplication.getAppInfo().server_address_getimagefile
									+ itemImg[i].replace("\"", ""));
						}
					} else {
						cloud_vp.setVisibility(View.GONE);
						cloud_no_img.setVisibility(View.VISIBLE);
						cloud_tv.setVisibility(View.VISIBLE);
					}
					// Reached for an empty list as well, which then adds a pager with no images.
					notifyData();
				} else {
					cloud_vp.setVisibility(View.GONE);
					cloud_no_img.setVisibility(View.VISIBLE);
					cloud_tv.setVisibility(View.VISIBLE);
				}
			} else {
				cloud_vp.setVisibility(View.GONE);
				cloud_no_img.setVisibility(View.VISIBLE);
				cloud_tv.setVisibility(View.VISIBLE);
			}
		}
	};

	private void notifyData() {
		// Each call builds and adds a new pager, sized from the screen height.
		viewPager = new MyViewPager(this, getScreenHeight());
		viewPager.setData(images);
		cloud_vp.addView(viewPager);
	}
}
