/*
 * Binds comments on a shared post to rows showing avatar, name, text with emoticons and post time.
 * getView reuses rows through a ViewHolder, and fillData sets every field on each bind so recycled
 * rows carry nothing from their last item.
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
import com.brameria.pedometer.util.SmileUtils;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.ShareCommentBean;

public class ShareCommentAdapter extends MyBaseAdapter<ShareCommentBean> {

	public ShareCommentAdapter(Context context) {
		super(context);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.vipserver_share_comment_item, null);
			holder.txt_name = (TextView) view.findViewById(R.id.name);
			holder.txt_content = (TextView) view.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) view.findViewById(R.id.txt_time);
			holder.avatar = (NetWorkImageView) view.findViewById(R.id.avatar);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final ShareCommentBean bean = getItemList().get(position);
		fillData(bean, holder);
		return view;
	}

	private void fillData(ShareCommentBean bean, ViewHolder holder) {
			
		if(bean.user!= null){
		holder.txt_name.setText(bean.user.username);
		// The avatar URL is the server's image-file address from the app info with the user's img
		// appended, rather than the getSmallImg path used elsewhere.
		String imgPath = SoftApplication.softApplication.getAppInfo().server_address_getimagefile+bean.user.img;
		holder.avatar.loadBitmap(imgPath, R.drawable.default_avatar, true);
		}else {
			holder.txt_name.setText("");
			// With no user, the name is cleared and the default avatar drawable is set directly,
			// without a network load.
			holder.avatar.setImageResource(R.drawable.default_avatar);
		}
		if (StringUtil.isNotNull(bean.content)) {
			// SmileUtils turns the raw text into a Spannable, which is set with the SPANNABLE
			// buffer type so its spans render.
			Spannable span = SmileUtils.getSmiledText(mContext, bean.content);
			holder.txt_content.setText(span, TextView.BufferType.SPANNABLE);
		}else {
			// Null or empty content clears the text so a recycled row shows no earlier comment.
			holder.txt_content.setText("");
		}
		holder.txt_time.setText(bean.posttime);
	}
	
	
	class ViewHolder {
		NetWorkImageView avatar;
		TextView txt_name,txt_time;
		TextView txt_content;
	}		
}
