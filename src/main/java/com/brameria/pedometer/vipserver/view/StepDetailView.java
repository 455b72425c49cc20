/*
 * Shows one post's detail: author name and avatar, title, content, post time, comment count and a
 * grid of attached images, all inflated from step_detail into this LinearLayout. Construction
 * inflates the layout and binds the child views. setData then stores an ItemBean and fills them
 * in. Tapping a grid image opens ActivityBigImage with every image of the post. The context must
 * be an Activity, because it is cast for inflation and for starting the viewer.
 */
package com.brameria.pedometer.vipserver.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.activity.ActivityBigImage;
import com.brameria.pedometer.vipserver.adapter.ShareImgAdaper;
import com.brameria.pedometer.vipserver.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class StepDetailView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView txt_name;
	private NetWorkImageView avatar;
	private ExpandGridView gv_pic;
	private TextView louzhu;
	private TextView txt_content;
	private TextView txt_time;
	private TextView txt_lou;
	private TextView txt_title;
	private TextView txt_comment_count;

	public StepDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StepDetailView(Context context) {
		super(context);
		init(context);
	}

	private ItemBean itemBean;
	private Activity mContext;
	private List<String> imgList;

	private void init(Context context) {
		// Any non-Activity context, such as an application context, fails here with a
		// ClassCastException.
		mContext = (Activity) context;
		LayoutInflater inflater = mContext.getLayoutInflater();
		inflater.inflate(R.layout.step_detail, this, true);
		findViews();
	}

	private void findViews() {
		txt_name = (TextView) findViewById(R.id.name);
		gv_pic = (ExpandGridView) findViewById(R.id.gv_pic);
		gv_pic.setOnItemClickListener(this);
		louzhu = (TextView) findViewById(R.id.louzhu);
		txt_content = (TextView) findViewById(R.id.txt_content);
		txt_time = (TextView) findViewById(R.id.txt_time);
		avatar = (NetWorkImageView) findViewById(R.id.avatar);
		txt_lou = (TextView) findViewById(R.id.txt_lou);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_comment_count = (TextView) findViewById(R.id.txt_comment_count);

	}

	/**
	 * The bean must be non-null, since fillData reads its fields directly, and it is kept so later
	 * clicks can use its images.
	 */
	public void setData(ItemBean itemBean) {
		this.itemBean = itemBean;
		fillData();
	}

	private void fillData() {
		if (itemBean.user != null) {
			txt_name.setText(itemBean.user.realname);
			// The avatar URL is the server image base address followed by the user's img value,
			// and default_avatar is passed as the fallback image.
			avatar.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile + itemBean.user.img, R.drawable.default_avatar,
					true);
		} else {
			// Both fields are reset so that calling setData again with a bean that has no user
			// does not leave the previous author showing.
			avatar.setImageResource(R.drawable.default_avatar);
			txt_name.setText("");
		}

		txt_content.setText(itemBean.content);
		txt_time.setText(DateUtil.getDate(itemBean.posttime));
		txt_comment_count.setText(itemBean.commentnum + "");
		txt_title.setText(itemBean.title);
		if (StringUtil.isNotNull(itemBean.img)) {
			gv_pic.setVisibility(View.VISIBLE);
			ShareImgAdaper adaper = new ShareImgAdaper(mContext);
			// The parsed list is stored in the field because onItemClick reads it later to build
			// the list handed to the viewer.
			imgList = CommonUtil.getPicStrings(itemBean.img, -1);
			adaper.setItemList(imgList);
			gv_pic.setAdapter(adaper);
		} else {
			gv_pic.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//进入相册浏览。
		if(!CommonUtil.isListEmpty(imgList)){
			Bundle bundle = new Bundle();
			ArrayList<String> photos = new ArrayList<String>();
			photos.addAll(imgList);
			bundle.putStringArrayList("imgs", photos);
			CommonUtil.skip(mContext, ActivityBigImage.class, bundle);
		}
	}
}
