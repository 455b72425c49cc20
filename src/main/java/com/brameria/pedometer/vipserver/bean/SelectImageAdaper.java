/*
 * Grid adapter over PhotoBean items in which row 0 is always a camera tile and every other row
 * shows a photo with a selection mark. Each cell is a square one third of the screen wide. After
 * setPosition and setClick(true), getView redraws only the clicked row and any recycled cells that
 * now show a different item, and leaves the other visible cells untouched. A tap on any cell goes
 * to the registered OnClickImageListener with that row's position.
 */
package com.brameria.pedometer.vipserver.bean;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.util.DensityUtil;

/**
 * 选择图片Adapter
 */
public class SelectImageAdaper extends MyBaseAdapter<PhotoBean> {

	private OnClickImageListener onClickImageListener;
	/**
	 * The row that the click-only refresh redraws; getView compares against it only while bClick
	 * is true.
	 */
	private int position = 0;
	/**
	 * When true, getView skips rebinding rows whose holder already shows their own item.
	 */
	private boolean bClick = false;
	private Activity mActivity;
	private LayoutInflater inflater;

	public SelectImageAdaper(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity) context;
		inflater = LayoutInflater.from(context);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setClick(boolean bClick) {
		this.bClick = bClick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_image_item, null);

			holder.img = (ImageView) convertView.findViewById(R.id.img);
			// The square side is the screen width divided by 3; for example, 1080 px gives a 360
			// by 360 cell.
			holder.img.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.getScreenWidth(mActivity) / 3, DensityUtil.getScreenWidth(mActivity) / 3));
			holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.img.setPadding(8, 8, 8, 8);
			holder.iv_is_select = (ImageView) convertView.findViewById(R.id.iv_is_select);
			holder.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This runs for every row, row 0 included, so the list must hold an item at index 0 even
		// though that row ignores it.
		PhotoBean bean = getItemList().get(position);
		// 第一项固定为拍照入口
		if (position == 0) {
			holder.img.setImageResource(R.drawable.camer);
			holder.iv_is_select.setVisibility(View.GONE);
		} else {
			holder.iv_is_select.setVisibility(View.VISIBLE);
			// 点击后只刷新被点击的那一项
			if (bClick) {
				// Other rows still showing their own item keep their current image and mark.
				if (this.position == position || holder.boundPos != position) {
					// Example: with row 3 clicked, row 3 redraws, and so does a recycled cell last
					// bound to row 2 that now shows row 7.
					setChangeData(holder, bean);
				}
			} else {
				setChangeData(holder, bean);
			}
		}

		// Set after binding, row 0 included, so a later reuse of this view at another row fails
		// the match and gets rebound.
		holder.boundPos = position;
		holder.rl_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickImageListener != null) {
					// This uses the captured position parameter, not the click field, so each
					// listener reports its own row.
					onClickImageListener.onClickImage(position);
				}
			}
		});
		return convertView;
	}

	private void setChangeData(ViewHolder holder, PhotoBean bean) {
		// Loads the image from path through the app-wide bitmap utility with its normal config,
		// then picks the mark from isSelect.
		SoftApplication.bitmapUtil.display(holder.img, bean.path, SoftApplication.softApplication.config_normal);
		holder.iv_is_select.setImageResource(bean.isSelect ? R.drawable.circle_select : R.drawable.circle_unselect);

	}

	class ViewHolder {
		ImageView img;
		ImageView iv_is_select;
		RelativeLayout rl_container;
		/**
		 * Stays at -1 until the first bind, so a fresh holder never matches a row and always gets
		 * bound.
		 */
		int boundPos = -1;
	}

	public void setOnClickImageListener(OnClickImageListener onClickImageListener) {
		this.onClickImageListener = onClickImageListener;
	}

	public interface OnClickImageListener {
		public void onClickImage(int position);
	}
}
