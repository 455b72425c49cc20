/*
 * Binds RankingList entries to ranking rows with the holder pattern: getView inflates circle_rank
 * only when no view is recycled, caches its five views in a ViewHolder tag, and fillData writes
 * rank, name, credits and distance for the entry at that position.
 */
package com.brameria.pedometer.myorganization.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.rank.bean.RankingList;

import java.text.DecimalFormat;

public class OrgazationRankAdapter extends MyBaseAdapter<RankingList> {

	public OrgazationRankAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag instead of looking its views up
		// again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.circle_rank, null);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Entries come from the list held by MyBaseAdapter, indexed directly by position.
		RankingList user = (RankingList) getItemList().get(position);
		fillData(holder, user, position);
		return convertView;
	}

	/**
	 * captcha holds the rank as a decimal string and is parsed for each check; ranks 1 to 3 show a
	 * medal image, any other value is shown as text. Every branch sets the visibility of both rank
	 * views, so a recycled row never keeps the other state.
	 */
	private void fillData(ViewHolder holder, RankingList user, int position) {
		//前3名显示图片名次
		if (Integer.parseInt(user.captcha) == 1) {
			holder.tv_rank.setVisibility(View.GONE);
			holder.iv_rank.setVisibility(View.VISIBLE);
			holder.iv_rank.setImageResource(R.drawable.number1);
		} else if (Integer.parseInt(user.captcha) == 2) {
			holder.tv_rank.setVisibility(View.GONE);
			holder.iv_rank.setVisibility(View.VISIBLE);
			holder.iv_rank.setImageResource(R.drawable.number2);
		} else if (Integer.parseInt(user.captcha) == 3) {
			holder.tv_rank.setVisibility(View.GONE);
			holder.iv_rank.setVisibility(View.VISIBLE);
			holder.iv_rank.setImageResource(R.drawable.number3);
		} else {
			holder.iv_rank.setVisibility(View.GONE);
			holder.tv_rank.setVisibility(View.VISIBLE);
			holder.tv_rank.setText(user.captcha);
		}
		holder.tv_name.setText(user.realname);
		holder.tv_integral.setText(user.credits);
		DecimalFormat df = new DecimalFormat("0.00");
		// miles is taken as metres and shown in kilometres with two decimals, e.g. "2500" gives
		// "2.50km".
		String d = df.format(Double.valueOf(user.miles) / 1000);
		holder.tv_distance.setText(d + "km");
	}

	class ViewHolder {
		// 名次
		TextView tv_rank;
		// 图片名次
		ImageView iv_rank;
		// 姓名
		TextView tv_name;
		// 积分
		TextView tv_integral;
		// 距离
		TextView tv_distance;
	}
}
