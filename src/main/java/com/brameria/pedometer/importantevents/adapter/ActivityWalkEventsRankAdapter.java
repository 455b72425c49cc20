/*
 * Binds RankingList entries to the rows of a ranking list, reusing row views through a ViewHolder
 * kept in each row's tag. fillData sets the sex icon, the avatar (loaded from getSmallImg), the
 * name and the credits. It then shows the position, which is read from the field named captcha and
 * parsed as an integer. Positions 1 to 3 get an image badge and every other position is shown as
 * text.
 */
package com.brameria.pedometer.importantevents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.rank.bean.RankingList;

public class ActivityWalkEventsRankAdapter extends MyBaseAdapter<RankingList> {

	private Context mContext;

	public ActivityWalkEventsRankAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Inflation and the view lookups happen only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activity_walk_events_rank_item, null);
			vh = new ViewHolder();
			vh.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex_item);
			vh.iv_head = (NetWorkImageView) convertView.findViewById(R.id.iv_head);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
			vh.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
			vh.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		RankingList data = getItemList().get(position);
		fillData(vh, data);

		return convertView;
	}

	private void fillData(ViewHolder vh, RankingList data) {
		// "0" selects the male icon and "1" the female icon; for any other value the background is
		// not set here.
		if ("0".equals(data.sex)) {
			vh.iv_sex.setBackgroundResource(R.drawable.male);
		} else if ("1".equals(data.sex)) {
			vh.iv_sex.setBackgroundResource(R.drawable.female);
		}
		// The avatar URL comes from getSmallImg, and default_avatar is the placeholder drawable
		// passed to the loader.
		vh.iv_head.loadBitmap(SoftApplication.softApplication.getSmallImg(data.img), R.drawable.default_avatar, true);
		vh.tv_name.setText(data.username);
		vh.tv_integral.setText(data.credits);
		// Both rank views are hidden first so that a recycled row ends up showing only the one
		// view chosen below.
		vh.iv_rank.setVisibility(View.GONE);
		vh.tv_rank.setVisibility(View.GONE);
		// captcha is parsed as an int in each branch, so a non-numeric value throws
		// NumberFormatException out of getView. For example, "2" shows the number2 image, while
		// "7" falls to the text branch and shows "7".
		if (1 == Integer.parseInt(data.captcha)) {
			vh.iv_rank.setVisibility(View.VISIBLE);
			vh.iv_rank.setImageResource(R.drawable.number1);
		} else if (2 == Integer.parseInt(data.captcha)) {
			vh.iv_rank.setVisibility(View.VISIBLE);
			vh.iv_rank.setImageResource(R.drawable.number2);
		} else if (3 == Integer.parseInt(data.captcha)) {
			vh.iv_rank.setVisibility(View.VISIBLE);
			vh.iv_rank.setImageResource(R.drawable.number3);
		} else {
			vh.tv_rank.setVisibility(View.VISIBLE);
			vh.tv_rank.setText(data.captcha);
		}
	}

	/**
	 * Caches the child views of one rank row.
	 */
	class ViewHolder {
		ImageView iv_sex;
		NetWorkImageView iv_head;
		TextView tv_name;
		TextView tv_integral;
		ImageView iv_rank;
		TextView tv_rank;
	}
}
