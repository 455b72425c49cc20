/*
 * Lists circle ranking entries from RankingList beans in circle_rank rows, showing rank, name,
 * credits and distance. Two flags, set by callers through setIsMeCreate and setIsMeJoin, decide
 * which name field is displayed. getView reuses cached views from a ViewHolder tag and hands the
 * bean at that position to fillData.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.rank.bean.RankingList;

import java.text.DecimalFormat;

public class CircleRankAdapter extends MyBaseAdapter<RankingList>
{
	/**
	 * Both start false, so usernames are shown until a caller sets either flag.
	 */
	private boolean bMeCreate = false;
	private boolean bMeJoin = false;

	public void setIsMeCreate(boolean bCreate)
	{
		bMeCreate = bCreate;
	}

	public void setIsMeJoin(boolean bJoin)
	{
		bMeJoin = bJoin;
	}

	public CircleRankAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.circle_rank, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		fillData(holder, getItemList().get(position), position);
		return convertView;
	}

	private void fillData(ViewHolder holder, RankingList user, int position)
	{
		// captcha holds the rank as a numeric string and is parsed for each comparison, so a
		// non-numeric value throws NumberFormatException. Ranks 1 to 3 show the number1 to number3
		// images and any other rank shows the text. Each branch sets the visibility of both views
		// because the row may be recycled.
		if (Integer.parseInt(user.captcha) == 1)
		{
			holder.tv_rank.setVisibility(View.GONE);
			holder.iv_rank.setVisibility(View.VISIBLE);
			holder.iv_rank.setImageResource(R.drawable.number1);
		}
		else if (Integer.parseInt(user.captcha) == 2)
		{
			holder.tv_rank.setVisibility(View.GONE);
			holder.iv_rank.setVisibility(View.VISIBLE);
			holder.iv_rank.setImageResource(R.drawable.number2);
		}
		else if (Integer.parseInt(user.captcha) == 3)
		{
			holder.tv_rank.setVisibility(View.GONE);
			holder.iv_rank.setVisibility(View.VISIBLE);
			holder.iv_rank.setImageResource(R.drawable.number3);
		}
		else
		{
			holder.iv_rank.setVisibility(View.GONE);
			holder.tv_rank.setVisibility(View.VISIBLE);
			holder.tv_rank.setText(user.captcha);
		}

		// The real name is shown when either flag is set; otherwise the username is shown.
		holder.tv_name.setText(bMeCreate || bMeJoin ? user.realname : user.username);
		holder.tv_integral.setText(user.credits);
		DecimalFormat format = new DecimalFormat("0.00");
		// miles is divided by 1000 and shown with exactly two decimals plus "km", so "1500" gives
		// "1.50km".
		holder.tv_distance.setText(format.format(Double.valueOf(user.miles)/1000)+"km");
	}

	class ViewHolder
	{
		TextView tv_name;
		TextView tv_integral;
		TextView tv_rank;
		ImageView iv_rank;
		TextView tv_distance;
	}
}
