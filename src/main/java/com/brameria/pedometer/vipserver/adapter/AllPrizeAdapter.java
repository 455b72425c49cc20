/*
 * Binds AllPrizeBean records to rows of the vipservier_allprizeactivity_item layout, each showing
 * a prize image and its name. getView either reuses a recycled row's cached ViewHolder or inflates
 * a new row, then fillData chooses between a bundled drawable and a network image. The adapter
 * also keeps an int tag that callers can set and read back.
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
import com.brameria.pedometer.vipserver.bean.AllPrizeBean;

public class AllPrizeAdapter extends MyBaseAdapter<AllPrizeBean>{

	/**
	 * Starts at 0, and only setTag changes it.
	 */
	private int mTag=0;
	
	public AllPrizeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.vipservier_allprizeactivity_item, null);
			holder.iv_item_award_desc = (NetWorkImageView) convertView.findViewById(R.id.iv_item_award_desc);
			holder.tv_item_award_desc = (TextView) convertView.findViewById(R.id.tv_item_award_desc);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AllPrizeBean integralInformationBean = getItemList().get(position);
		fillData(integralInformationBean, holder);
		return convertView;
	}

	private void fillData(AllPrizeBean integralInformationBean, ViewHolder holder) {

		
		// With no image path the built-in item_image_award_desc drawable is shown. Otherwise the
		// URL is the app's image-file server address with imgs appended, and the same drawable is
		// passed to loadBitmap.
		if (integralInformationBean.imgs==null) {
			holder.iv_item_award_desc.setImageResource(R.drawable.item_image_award_desc);
		}else {
			holder.iv_item_award_desc.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile+integralInformationBean.imgs, R.drawable.item_image_award_desc,true);
		}
		holder.tv_item_award_desc.setText(integralInformationBean.name);
	}

	public int getTag() {
		return mTag;
	}

	public void setTag(int tag) {
		mTag = tag;
	}

	class ViewHolder {
		NetWorkImageView iv_item_award_desc;
		TextView tv_item_award_desc;
	}
}
