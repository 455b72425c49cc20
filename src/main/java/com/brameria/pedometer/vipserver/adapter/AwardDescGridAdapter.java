/*
 * Adapts PrizeListBean records into grid cells of the vipserver_awarddescactivity_item layout,
 * each showing a prize image, its stock figure and its name. getView inflates a cell and caches
 * its three views in a ViewHolder tag, or takes the holder from a recycled cell. fillData then
 * writes the bean at that position into it.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;

public class AwardDescGridAdapter extends MyBaseAdapter<PrizeListBean> {

	public AwardDescGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.vipserver_awarddescactivity_item, null);
			holder.iv_item_award_desc = (NetWorkImageView) convertView.findViewById(R.id.iv_item_award_desc);
			holder.tv_num_item_award_desc = (TextView) convertView.findViewById(R.id.tv_num_item_award_desc);
			holder.tv_item_award_desc = (TextView) convertView.findViewById(R.id.tv_item_award_desc);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PrizeListBean integralInformationBean = getItemList().get(position);
		fillData(integralInformationBean, holder);
		return convertView;
	}

	private void fillData(PrizeListBean integralInformationBean, ViewHolder holder) {
		// A null imgs shows the bundled item_image_award_desc drawable. Otherwise the image is
		// requested from the app's image-file server address followed by imgs.
		if (integralInformationBean.imgs==null) {
			holder.iv_item_award_desc.setImageResource(R.drawable.item_image_award_desc);
		}else {
			holder.iv_item_award_desc.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile+integralInformationBean.imgs, R.drawable.item_image_award_desc,true);
		}
		// Appending an empty string makes stocks a String, so the CharSequence form of setText is
		// used.
		holder.tv_num_item_award_desc.setText(integralInformationBean.stocks +"");
		holder.tv_item_award_desc.setText(integralInformationBean.name);
	}

	class ViewHolder {
		NetWorkImageView iv_item_award_desc;
		TextView tv_num_item_award_desc;
		TextView tv_item_award_desc;
	}
}
