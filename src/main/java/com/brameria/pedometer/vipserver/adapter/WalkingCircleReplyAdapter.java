/*
 * Fills reply rows from WalkingCircleReplyBean items, reusing each inflated row through a
 * ViewHolder kept as its tag. fillData writes the name, avatar, reply text and time; setIsMeCreate
 * and setIsMeJoin set flags shared by every row, and either one being true switches names from
 * nickName to realName on rows bound afterwards.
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
import com.brameria.pedometer.vipserver.bean.WalkingCircleReplyBean;

public class WalkingCircleReplyAdapter extends MyBaseAdapter<WalkingCircleReplyBean>{
	private boolean mbMeCreate = false;
	private boolean mbMeJoin = false;
	
	public WalkingCircleReplyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.walking_circle_reply_item, null);
			holder.txt_name = (TextView) convertView.findViewById(R.id.name);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.avatar = (NetWorkImageView) convertView.findViewById(R.id.avatar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WalkingCircleReplyBean bean = getItemList().get(position);
		fillData(bean, holder);
		return convertView;
	}

	class ViewHolder {
		TextView txt_name;
		TextView txt_content;
		TextView txt_time;
		NetWorkImageView avatar;
	}

	private void fillData(WalkingCircleReplyBean bean, ViewHolder holder) {
		holder.txt_name.setText(mbMeCreate||mbMeJoin?bean.realName:bean.nickName);
		// The avatar URL is the app's server_address_getimagefile prefix joined directly to
		// userImg, with default_avatar as the fallback image.
		holder.avatar.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile
				 +bean.userImg, R.drawable.default_avatar, true);
		// Only text that passes StringUtil.isNotNull goes through SmileUtils; otherwise the text
		// is cleared so a recycled row does not keep an earlier reply.
		if (StringUtil.isNotNull(bean.replyNote)) {
			Spannable span = SmileUtils.getSmiledText(mContext,bean.replyNote);
			holder.txt_content.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			holder.txt_content.setText("");
		}
		holder.txt_time.setText(bean.replyTime);
	}
	
	public void setIsMeCreate(boolean b)
	{
		mbMeCreate = b;
	}

	public void setIsMeJoin(boolean bmeJoin) {
		mbMeJoin = bmeJoin;
	}
}
