/*
 * Feeds image paths to a grid of square thumbnails. The constructor computes one cell size from
 * the screen width and builds one LayoutParams object that every cell uses. getView reuses cells
 * through a ViewHolder and loads each path's small-image URL, with image_default as the
 * placeholder.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.util.DensityUtil;

public class ShareImgAdaper extends MyBaseAdapter<String> {

	private Activity context;
	private LayoutInflater inflater;
	private int imgWidth;
	private AbsListView.LayoutParams params;

	public ShareImgAdaper(Context context) {
		super(context);
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.context = (Activity) context;
		inflater = LayoutInflater.from(context);
		// Cell side = (screen width − 70dp in pixels) / 3; for example, a 1080px screen at density
		// 3 gives (1080 − 210) / 3 = 290px.
		imgWidth = (DensityUtil.getScreenWidth(this.context) - DensityUtil
				.dip2px(this.context, 70)) / 3;
		params = new AbsListView.LayoutParams(imgWidth, imgWidth);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.share_image_item, null);
			holder.img = (NetWorkImageView) convertView.findViewById(R.id.img);
			holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
			// Each new cell's container gets the shared square params, so all cells are imgWidth
			// by imgWidth.
			holder.rl_container.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imgPath = getItemList().get(position);
		holder.img.loadBitmap(SoftApplication.softApplication.getSmallImg(imgPath),R.drawable.image_default, true);
		return convertView;
	}

	class ViewHolder {
		NetWorkImageView img;
		RelativeLayout rl_container;
	}

}
