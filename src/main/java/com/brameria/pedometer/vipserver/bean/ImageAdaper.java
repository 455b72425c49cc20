/*
 * Shows a strip of square image cells for a list of local image paths, where the string "null"
 * stands for an add tile. The cell size is worked out once in the constructor. Ordinary paths are
 * displayed through the application's bitmap utility. The add tile starts the image picker for a
 * result with ActivityPublishShow's request code, so the result goes back to the activity the
 * adapter was built with.
 */
package com.brameria.pedometer.vipserver.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.vipserver.activity.share.ActivityPublishShow;
import com.brameria.pedometer.vipserver.activity.share.ActivitySelectImage;

/**
 * 发布时的图片条: local image paths, the entry "null" being the add tile that opens the picker
 * for result SELECT_PIC_CODE.
 */
public class ImageAdaper extends MyBaseAdapter<String> {

	private Activity mActivity;
	private AbsListView.LayoutParams params;
	/**
	 * Stays true unless setNoCrop changes it, and is read each time the add tile is tapped.
	 */
	private boolean bCrop = true;

	public ImageAdaper(Context context) {
		super(context);
		// The context has to be an Activity, because it is cast here and later used to start the
		// picker for a result.
		mActivity = (Activity) context;
		// Square cells as tall as the strip, a sixth of the screen width.
		int size = DensityUtil.getScreenWidth(mActivity) / 6;
		params = new AbsListView.LayoutParams(size, size);
	}

	/**
	 * Passed to the picker as "bCrop": whether a single picked image is cropped.
	 */
	public void setNoCrop(boolean bCrop) {
		this.bCrop = bCrop;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.image_item, null);
			holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			// Layout params and scale type are applied only when a row is inflated, since a
			// recycled row already carries them.
			holder.rl_container.setLayoutParams(params);
			holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = getItemList().get(position);
		if ("null".equals(path)) {
			holder.img.setImageResource(R.drawable.select_picture);
			holder.rl_container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, ActivitySelectImage.class);
					intent.putExtra("bCrop", bCrop);
					mActivity.startActivityForResult(intent, ActivityPublishShow.SELECT_PIC_CODE);
				}
			});
		} else {
			SoftApplication.bitmapUtil.display(holder.img, path, SoftApplication.softApplication.config_normal);
			// Clearing the listener stops a recycled cell that was once the add tile from opening
			// the picker for an ordinary image.
			holder.rl_container.setOnClickListener(null);
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_container;
		ImageView img;
	}
}
