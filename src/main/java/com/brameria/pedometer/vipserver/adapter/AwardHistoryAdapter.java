/*
 * Renders prize history: each PrizeListBean becomes an award_history_item row with the prize name,
 * award date, redemption code, expiry text, a status icon and the prize image. fillData first
 * makes the code line, the time line and the status icon visible, then fills the text.
 * setVisibleDate and the isExchange branch adjust the expiry text and icon, the image is set, and
 * thanksPrize finally hides parts for a no-prize entry. Because rows are recycled, the visibility
 * reset at the start is what undoes any hiding left over from an earlier item.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;

public class AwardHistoryAdapter extends MyBaseAdapter<PrizeListBean> {

	public AwardHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.award_history_item, null);
			holder.tv_title_history_item = (TextView) convertView.findViewById(R.id.tv_title_history_item);
			holder.tv_time_history_item = (TextView) convertView.findViewById(R.id.tv_time_history_item);
			holder.tv_codenum_history_item = (TextView) convertView.findViewById(R.id.tv_codenum_history_item);
			holder.tv_endtimenum_history_item = (TextView) convertView.findViewById(R.id.tv_endtimenum_history_item);
			holder.tv_awardcode_history_item = (TextView) convertView.findViewById(R.id.tv_awardcode_history_item);
			holder.iv_expirydate_history_item = (ImageView) convertView.findViewById(R.id.iv_expirydate_history_item);
			holder.iv_item_history = (NetWorkImageView) convertView.findViewById(R.id.iv_item_history);
			holder.tv_prize_month = (TextView) convertView.findViewById(R.id.tv_prize_month);
			holder.ll_code = (LinearLayout) convertView.findViewById(R.id.ll_code);
			holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PrizeListBean integralInformationBean = getItemList().get(position);
		fillData(integralInformationBean, holder);
		return convertView;
	}

	private void fillData(PrizeListBean prizeListBean, ViewHolder holder) {
		// Reset to visible because a recycled row may still carry the hidden state that
		// thanksPrize or the isExchange branch gave a previous item.
		holder.ll_code.setVisibility(View.VISIBLE);
		holder.ll_time.setVisibility(View.VISIBLE);
		holder.iv_expirydate_history_item.setVisibility(View.VISIBLE);

		holder.tv_title_history_item.setText(prizeListBean.prize.name);
		holder.tv_time_history_item
				.setText(StringUtil.isNullOrEmpty(prizeListBean.awardTime) ? "" : DateUtil.formatDate(DateUtil.yyyyMMdd, prizeListBean.awardTime));
		setVisibleDate(prizeListBean, holder);
		// Exchangeable prizes (isExchange 1) show the status icon: no_expirydate when status is 0,
		// and do_expirydate for any other status. Other prizes hide the icon. Both branches show
		// the code through getCode.
		if (prizeListBean.prize.isExchange == 1) {
			holder.iv_expirydate_history_item.setVisibility(View.VISIBLE);
			holder.iv_expirydate_history_item.setImageResource(prizeListBean.status == 0 ? R.drawable.no_expirydate : R.drawable.do_expirydate);
			holder.tv_codenum_history_item.setText(getCode(prizeListBean.code));
		} else {
			holder.iv_expirydate_history_item.setVisibility(View.GONE);
			holder.tv_codenum_history_item.setText(getCode(prizeListBean.code));
		}
		setPrizeImage(prizeListBean, holder);
		// Runs last so its hiding overrides the visibility set above.
		thanksPrize(prizeListBean, holder);
	}

	/**
	 * 设定图片
	 * 
	 * @param prizeListBean
	 * @param holder
	 */
	private void setPrizeImage(PrizeListBean prizeListBean, ViewHolder holder) {
		if (prizeListBean.prize.imgs == null) {
			holder.iv_item_history.setImageResource(R.drawable.item_image_history);
		} else {
			holder.iv_item_history.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile + prizeListBean.prize.imgs, R.drawable.default_image, true);
		}
	}

	/**
	 * 显示有效期
	 * 
	 * @param prizeListBean
	 * @param holder
	 */
	private void setVisibleDate(PrizeListBean prizeListBean, ViewHolder holder) {
		// prizeOrg must be a numeric string, because a non-numeric value throws
		// NumberFormatException. Origin 6 shows a fixed text of 36 months from activation instead
		// of a date.
		if (Integer.parseInt(prizeListBean.prize.prizeOrg) == 6) {
			holder.tv_endtimenum_history_item.setText("自激活之日起36个月");
		} else {
			holder.tv_endtimenum_history_item.setText(StringUtil.isNullOrEmpty(prizeListBean.prize.expirationtime) ? "" : DateUtil.formatDate(DateUtil.yyyyMMdd, prizeListBean.prize.expirationtime));
		}
	}

	/**
	 * 谢谢参与
	 * 
	 * @param prizeListBean
	 * @param holder
	 */
	private void thanksPrize(PrizeListBean prizeListBean, ViewHolder holder) {
		// An entry named 谢谢参与 (thanks for participating) has no code or expiry, so those lines and
		// the status icon are hidden. name must not be null.
		if (prizeListBean.prize.name.equals("谢谢参与")) {
			holder.ll_code.setVisibility(View.GONE);
			holder.ll_time.setVisibility(View.GONE);
			holder.iv_expirydate_history_item.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits multi-part codes onto separate lines. "A1;B2,C3" splits on ';' into two parts, so
	 * both separators become newlines and give A1, B2 and C3 on three lines. "A1,B2" or "A1;"
	 * yields one part, because trailing empty parts are dropped, and is returned unchanged. code
	 * must not be null.
	 */
	private String getCode(String code) {
		String[] numAfter = code.split(";");
		if (numAfter.length >= 2) {
			String allNumber = code.replace(";", "\n").replace(",", "\n");
			code = allNumber;
		}
		return code;
	}

	class ViewHolder {
		TextView tv_title_history_item;
		TextView tv_time_history_item;
		TextView tv_codenum_history_item;
		TextView tv_endtimenum_history_item;
		TextView tv_awardcode_history_item;
		ImageView iv_expirydate_history_item;
		NetWorkImageView iv_item_history;
		TextView tv_prize_month;
		LinearLayout ll_code, ll_time;
	}
}
