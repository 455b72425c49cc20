/*
 * Fills each row of a ranking list from a RankingList entry in one of three layouts: organization
 * search result, organization list, or single user. getView reuses rows through a ViewHolder kept
 * in the view's tag and then picks the layout. Search mode, set by setRankFromSearch(1), takes
 * priority; otherwise a non-empty id means an organization row and an empty one means a user row.
 * Ranks 1 to 3 show a badge image from res, and higher ranks show the rank as text.
 */
package com.brameria.pedometer.rank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.rank.bean.RankingList;

public class UserRankingAdapter extends MyBaseAdapter<RankingList> {
	/**
	 * Badge images are looked up by rank minus one, so only ranks 1, 2 and 3 have an entry;
	 * setNumber must only receive those values.
	 */
	private Integer[] res = { R.drawable.number1, R.drawable.number2,
			R.drawable.number3 };
	/**
	 * Any value other than 1, including the default 0, lets getView choose by the id field
	 * instead.
	 */
	private int mRankFromSearch;// 是否是来自搜索 1--是

	public UserRankingAdapter(Context context) {
		super(context);
	}

	/**
	 * getView reads this on every call, so the mode applies to each row drawn after it is set.
	 */
	public void setRankFromSearch(int rankFrom) {
		this.mRankFromSearch = rankFrom;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row inflates the layout and looks up its child views once; a recycled row gets
		// them back from the tag, which avoids repeating findViewById.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.rank_item, null);
			holder = new ViewHolder();
			holder.iv_head = (NetWorkImageView) convertView
					.findViewById(R.id.iv_head);
			holder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_integral = (TextView) convertView
					.findViewById(R.id.tv_integral);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex_item);
			holder.rl_head = (RelativeLayout) convertView
					.findViewById(R.id.rl_head);
			holder.tv_zong = (TextView) convertView
					.findViewById(R.id.tv_zong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RankingList bean = (RankingList) getItemList().get(position);
		
		if (mRankFromSearch == 1) {
			showSearchOrgRank(holder, bean);
		} else{
			// Organization rows carry an id and user rows leave it empty, so one list type can
			// hold both kinds of row.
			if(!TextUtils.isEmpty(bean.id)){
				showNormalOrgRank(holder, bean, position);
			}else{
				showPersonalRank(holder, bean);
			}
		}

		return convertView;
	}

	private void showSearchOrgRank(ViewHolder holder, RankingList bean) {
		// Every layout sets rl_head and tv_zong visibility explicitly, because a recycled row may
		// still show the state of another layout.
		holder.rl_head.setVisibility(View.GONE);
		holder.tv_name.setText(bean.org_name);
		holder.tv_integral.setText(bean.credits);
		holder.tv_zong.setVisibility(View.VISIBLE);
		// The rank comes from the server string, and parseInt throws on null or non-numeric text.
		// For example, "2" shows res[1] and "15" shows the text "15".
		if (Integer.parseInt(bean.ranking) < 4) {
			setNumber(holder, Integer.parseInt(bean.ranking));
		} else {
			setMoreNumber(holder, bean.ranking);
		}
	}

	private void showNormalOrgRank(ViewHolder holder, RankingList bean, int position) {
		holder.rl_head.setVisibility(View.GONE);
		holder.tv_name.setText(bean.orgName);
		holder.tv_integral.setText(bean.credits);
		holder.tv_zong.setVisibility(View.VISIBLE);
		// The rank is taken from the list position, so the list must already be in rank order. For
		// example, position 0 shows badge 1 and position 5 shows "6".
		if (position < 3) {
			setNumber(holder, position + 1);
		} else {
			setMoreNumber(holder, position + 1 +"");
		}
	}

	private void showPersonalRank(ViewHolder holder, RankingList bean){
		holder.rl_head.setVisibility(View.VISIBLE);
		holder.iv_head.loadBitmap(SoftApplication.softApplication
				.getSmallImg(bean.img),
				R.drawable.default_avatar, true);
		holder.tv_name.setText(bean.username);
		holder.tv_integral.setText(bean.credits);
		holder.tv_zong.setVisibility(View.GONE);
		// Only "0" picks the male icon; any other value, including null, picks the female icon.
		holder.iv_sex.setBackgroundResource("0".equals(bean.sex) ? R.drawable.male
				: R.drawable.female);
		// For user rows the rank is stored in captcha, and it is read the same way as ranking in
		// the search layout.
		if (Integer.parseInt(bean.captcha) < 4) {
			setNumber(holder, Integer.parseInt(bean.captcha));
		} else {
			setMoreNumber(holder, bean.captcha);
		}
	}
	
	/**
	 * Both rank views have their visibility set each time, so a recycled row never shows a badge
	 * and a number together.
	 */
	private void setNumber(ViewHolder holder, int num) {
		holder.iv_rank.setVisibility(View.VISIBLE);
		holder.tv_rank.setVisibility(View.GONE);
		holder.iv_rank.setImageResource(res[num - 1]);
	}

	private void setMoreNumber(ViewHolder holder, String string) {
		holder.iv_rank.setVisibility(View.GONE);
		holder.tv_rank.setVisibility(View.VISIBLE);
		holder.tv_rank.setText(string);
	}

	/**
	 * Keeps the child views of one inflated row so they are looked up only once.
	 */
	class ViewHolder {
		NetWorkImageView iv_head;
		ImageView iv_rank;
		ImageView iv_sex;
		TextView tv_rank;
		TextView tv_name;
		TextView tv_integral;
		RelativeLayout rl_head;
		TextView tv_zong;
	}
}
