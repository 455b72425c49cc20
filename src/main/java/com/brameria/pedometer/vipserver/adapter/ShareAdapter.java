/*
 * Binds shared posts to rows showing avatar, author, text, praise and comment counts, date, time
 * and an image grid. getView reuses rows through a ViewHolder, fills them via fillData and
 * showImage, and tags the praise and content areas with the bean. The adapter's own onClick then
 * uses that tag to find the tapped post. Tapping praise forwards the bean to the registered
 * OnClickPraiseListener; tapping the content opens ActivityComment with the post id under
 * "noteid".
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.activity.share.ActivityComment;
import com.brameria.pedometer.vipserver.bean.ShareBean;
import com.brameria.pedometer.vipserver.view.ExpandGridView;

import java.util.List;

public class ShareAdapter extends MyBaseAdapter<ShareBean> implements View.OnClickListener{

	public ShareAdapter(Context context) {
		super(context);
	}
	
	
	
	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.vipserver_share_item, null);
			holder.avatar = (NetWorkImageView) view.findViewById(R.id.avatar);
			holder.ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
			holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			holder.detail_time = (TextView) view.findViewById(R.id.detail_time);
			holder.txt_praise = (TextView) view.findViewById(R.id.txt_praise);
			holder.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
			holder.gv_pic = (ExpandGridView) view.findViewById(R.id.gv_pic);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		final ShareBean bean = getItemList().get(position);
		fillData(bean, holder);
		// The adapter itself handles both clicks; the tag is reset on every bind so a recycled row
		// reports its current post.
		holder.ll_praise.setOnClickListener(this);
		holder.ll_praise.setTag(bean);
		
		holder.ll_content.setOnClickListener(this);
		holder.ll_content.setTag(bean);
		return view;
	}

	private void fillData(ShareBean bean, ViewHolder holder) {
		holder.txt_praise.setText(bean.praisenum+"");
		holder.txt_comment.setText(bean.commentnum);
		holder.txt_content.setText(bean.content);
		if(bean.user!=null){
		holder.txt_name.setText(bean.user.username);
		// The avatar is loaded from the small-image path derived from the user's img value, with
		// default_avatar as placeholder.
		String imgPath = SoftApplication.softApplication.getSmallImg(bean.user.img);
		holder.avatar.loadBitmap(imgPath, R.drawable.default_avatar, true);
		}else{
			// With no user, an empty path and a blank name are set so a recycled row does not keep
			// the previous author's avatar or name.
			holder.avatar.loadBitmap("", R.drawable.default_avatar, true);
			holder.txt_name.setText("");
		}
		// A null or empty posttime leaves both the date and the time text blank.
		holder.txt_time.setText((StringUtil.isNullOrEmpty(bean.posttime)) ? "" :DateUtil.formatDate(DateUtil.yyyyMMdd,bean.posttime));
		// Index 11 skips a 10-character date plus one separator, so only the time part remains; a
		// non-empty posttime shorter than 11 characters makes substring throw.
		holder.detail_time.setText((StringUtil.isNullOrEmpty(bean.posttime)) ? "" :bean.posttime.substring(11,bean.posttime.length()));
		showImage(bean,holder);

	}
	
	private void showImage(ShareBean bean,ViewHolder holder) {
		// A new ShareImgAdaper is built on every bind with the list CommonUtil.getPicStrings
		// returns for the images string.
		if(StringUtil.isNotNull(bean.images)){
			holder.gv_pic.setVisibility(View.VISIBLE);
			List<String> imgList = CommonUtil.getPicStrings(bean.images,3);
			ShareImgAdaper imgadapter = new ShareImgAdaper(mContext);
			imgadapter.setItemList(imgList);
			holder.gv_pic.setAdapter(imgadapter);
			// The grid is made non-clickable, unpressed and disabled, so it handles no presses of
			// its own.
			holder.gv_pic.setClickable(false);
			holder.gv_pic.setPressed(false);
			holder.gv_pic.setEnabled(false);
		}else{
			holder.gv_pic.setVisibility(View.GONE);
		}
	}

	private OnClickPraiseListener onClickPraiseListener;

	class ViewHolder {
		NetWorkImageView avatar;
		LinearLayout ll_praise,ll_content;
		TextView txt_name, txt_time,txt_comment,detail_time;
		TextView txt_content;
		ExpandGridView gv_pic;
		TextView txt_praise;

	}

	public interface OnClickPraiseListener {
		public void onClickPraise(ShareBean bean);
	}

	public void setOnClickPraiseListener(OnClickPraiseListener onClickPraiseListener) {
		this.onClickPraiseListener = onClickPraiseListener;
	}



	@Override
	public void onClick(View v) {
		// Both cases read the bean from the tag set in getView.
		switch (v.getId()) {
		case R.id.ll_praise:
			ShareBean bean = (ShareBean) v.getTag();
			if(onClickPraiseListener != null){
				onClickPraiseListener.onClickPraise(bean);
			}
			break;
		case R.id.ll_content:
			ShareBean b = (ShareBean) v.getTag();
			Bundle b1 =new  Bundle();
			// The post id goes under the key "noteid", which ActivityComment receives through
			// CommonUtil.skip.
			b1.putString("noteid", b.id);
			CommonUtil.skip(mContext, ActivityComment.class, b1);
			break;
		}
	}
}
