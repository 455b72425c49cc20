/*
 * Binds step comments to rows showing avatar, real name, text with emoticons, time and a floor
 * label. getView reuses rows through a ViewHolder and numbers each row by counting down from the
 * list size. fillData sets each field on every bind so recycled rows keep nothing from earlier
 * items.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.SmileUtils;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.CommentBean;

/**
 * @Description:计步评论
 */
public class StepCommentAdapter extends MyBaseAdapter<CommentBean> implements View.OnClickListener{

	public StepCommentAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.vipserver_comment_item, null);
			holder.txt_name = (TextView) view.findViewById(R.id.name);
			holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			holder.avatar = (NetWorkImageView) view.findViewById(R.id.avatar);
			holder.txt_lou=  (TextView) view.findViewById(R.id.txt_lou);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final CommentBean bean = getItemList().get(position);
		// Floor = list size − position, so with 5 comments position 0 shows "5楼" and position 4
		// shows "1楼"; the first row carries the highest number.
		holder.txt_lou.setText(""+(getItemList().size()-position)+"楼");
		fillData(bean, holder);
		return view;
	}

	private void fillData(CommentBean bean, ViewHolder holder) {
		if(bean.user!= null){
		holder.txt_name.setText(bean.user.realname);
		// The avatar comes from the small-image path derived from the user's img value, with
		// default_avatar as placeholder.
		String imgPath = SoftApplication.softApplication.getSmallImg(bean.user.img);
		holder.avatar.loadBitmap(imgPath, R.drawable.default_avatar, true);
		}else {
			holder.txt_name.setText("");
			holder.avatar.setImageResource(R.drawable.default_avatar);
		}
		// Null or empty content clears the text; otherwise SmileUtils builds a Spannable shown
		// with the SPANNABLE buffer type.
		if (StringUtil.isNotNull(bean.content)) {
			Spannable span = SmileUtils.getSmiledText(mContext, bean.content);
			holder.txt_content.setText(span, TextView.BufferType.SPANNABLE);
		}else {
			holder.txt_content.setText("");
		}
		// commenttime is shown as formatted by DateUtil.getDate.
		holder.txt_time.setText(DateUtil.getDate(bean.commenttime));
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class ViewHolder {
		NetWorkImageView avatar;
		TextView txt_name, txt_time,txt_lou;
		TextView txt_content;
	}
	
}
