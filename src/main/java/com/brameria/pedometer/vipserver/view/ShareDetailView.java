/*
 * Shows one share post in detail: author avatar and name, text, date, time, praise and comment
 * counts, and an image grid. setData stores a ShareBean and fillData copies its fields into the
 * views, with showImage building the grid from the bean's image string. Taps on the praise area
 * send the share id to an OnClickPraiseListener. Taps on any image open the big-image screen with
 * the full image list. setPraise and setCommentnum update the counts alone after setData, without
 * rebuilding the rest.
 */
package com.brameria.pedometer.vipserver.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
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
import com.brameria.pedometer.vipserver.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDetailView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private Activity mContext;

	private NetWorkImageView avatar;
	private TextView txtName;
	private TextView txtContent;
	private TextView txtTime;
	private ExpandGridView gvPic;
	private TextView detailTime;
	private LinearLayout llPraise;
	private TextView txtPraise;
	private TextView txtComment;

	private ShareBean shareBean;
	/**
	 * Filled by showImage and read by onItemClick, so image clicks only work after setData.
	 */
	private List<String> imgList;

	private OnClickPraiseListener onClickPraiseListener;

	public ShareDetailView(Context context) {
		this(context, null);
	}

	/**
	 * Requires an Activity context; child views are looked up only after the inflate.
	 */
	public ShareDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = (Activity) context;
		mContext.getLayoutInflater().inflate(R.layout.vipserver_share_detail, this, true);
		initView();
	}

	private void initView() {
		avatar = (NetWorkImageView) this.findViewById(R.id.avatar);
		txtName = (TextView) this.findViewById(R.id.txt_name);
		txtContent = (TextView) this.findViewById(R.id.txt_content);
		txtTime = (TextView) this.findViewById(R.id.txt_time);
		gvPic = (ExpandGridView) this.findViewById(R.id.gv_pic);
		gvPic.setOnItemClickListener(this);
		detailTime = (TextView) this.findViewById(R.id.detail_time);
		llPraise = (LinearLayout) this.findViewById(R.id.ll_praise);
		txtPraise = (TextView) this.findViewById(R.id.txt_praise);
		txtComment = (TextView) this.findViewById(R.id.txt_comment);
		llPraise.setOnClickListener(this);
	}

	public void setData(ShareBean shareBean) {
		this.shareBean = shareBean;
		fillData();
	}

	public void setPraise(String praisenum) {
		txtPraise.setText(praisenum);
	}

	public void setCommentnum(String commentnum) {
		this.txtComment.setText(commentnum);
	}

	/**
	 * setData must come first, because every field read here comes from shareBean.
	 */
	private void fillData() {
		txtPraise.setText(shareBean.praisenum + "");
		txtComment.setText(shareBean.commentnum);
		txtContent.setText(shareBean.content);
		if (shareBean.user != null) {
			txtName.setText(shareBean.user.username);
			// The avatar URL is the app's image-server address followed by the user's image value,
			// with the default avatar as the fallback.
			avatar.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile
					+ shareBean.user.img, R.drawable.default_avatar, true);
		} else {
			// Without a user, the name is blanked and the default avatar is loaded from an empty
			// URL.
			txtName.setText("");
			avatar.loadBitmap("", R.drawable.default_avatar, true);
		}
		txtTime.setText(StringUtil.isNullOrEmpty(shareBean.posttime) ? "" : DateUtil.formatDate(DateUtil.yyyyMMdd,
				shareBean.posttime));
		// Drops the first 11 characters, so a value shaped like "yyyy-MM-dd HH:mm:ss" shows
		// "HH:mm:ss" here, while txtTime shows the date part.
		detailTime.setText(StringUtil.isNullOrEmpty(shareBean.posttime) ? "" : shareBean.posttime.substring(11,
				shareBean.posttime.length()));
		showImage();
	}

	private void showImage() {
		// The bean's image string is split into a list by CommonUtil; an empty result hides the
		// grid instead of setting an adapter.
		imgList = CommonUtil.getPicStrings(shareBean.images, -1);
		if (CommonUtil.isListEmpty(imgList)) {
			gvPic.setVisibility(View.GONE);
		} else {
			gvPic.setVisibility(View.VISIBLE);
			ShareImgAdaper imageAdapter = new ShareImgAdaper(mContext);
			imageAdapter.setItemList(imgList);
			gvPic.setAdapter(imageAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_praise:
				// Nothing happens until both a listener and data are present; the listener gets
				// only the share id.
				if (onClickPraiseListener != null && shareBean != null)
					onClickPraiseListener.onClickPraise(shareBean.id);
				break;

			default:
				break;
		}
	}

	public interface OnClickPraiseListener
	{
		void onClickPraise(String shareId);
	}

	public void setOnClickZanListener(OnClickPraiseListener onClickPraiseListener) {
		this.onClickPraiseListener = onClickPraiseListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any cell opens the big-image screen with a copy of the whole list under "imgs"; the
		// tapped position is not passed on.
		if (!CommonUtil.isListEmpty(imgList)) {
			Bundle extras = new Bundle();
			ArrayList<String> list = new ArrayList<String>();
			list.addAll(imgList);
			extras.putStringArrayList("imgs", list);
			CommonUtil.skip(mContext, ActivityBigImage.class, extras);
		}
	}
}
