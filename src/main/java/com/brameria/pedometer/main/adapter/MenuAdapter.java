/*
 * Builds the rows of a menu list from MenuBean items, reusing recycled rows through a ViewHolder
 * kept in each row's tag. The label comes from the bean. The icon is chosen by row position and,
 * for rows 2 and 3, by SoftApplication.userType, so the order of the item list must match the
 * order fillData assumes.
 */
package com.brameria.pedometer.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.main.bean.MenuBean;
import com.brameria.pedometer.util.DensityUtil;

public class MenuAdapter extends MyBaseAdapter<MenuBean> {

	public MenuAdapter(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// findViewById runs only when a row is first inflated. Recycled rows get their views back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_menu, null);
			holder.menu_item_iv = (ImageView) convertView.findViewById(R.id.menu_item_iv);
			holder.menu_item_tv = (TextView) convertView.findViewById(R.id.menu_item_tv);
			holder.iv_msg = (ImageView) convertView.findViewById(R.id.iv_msg);
			// New rows get a fixed height of 55 dip, converted to pixels by DensityUtil.dip2px.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 55.0F)));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuBean item = (MenuBean) getItemList().get(position);
		fillData(item,position,holder);
		return convertView;
	}

	/**
	 * The bean's imgResId is not read here. Each icon is set as a background resource according to
	 * the row position alone.
	 */
	private void fillData(MenuBean bean,int position,ViewHolder holder) {
		if(position==0){
			holder.menu_item_iv.setBackgroundResource(R.drawable.message_center);
			// Row 0 shows the new-message marker when the application flag isHasMessage is set.
			// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
			// shift.
			holder.iv_msg.setVisibility(SoftApplication.softApplication.isHasMessage?View.VISIBLE:View.INVISIBLE);
		}else if(position==1){
			holder.menu_item_iv.setBackgroundResource(R.drawable.integral_detail);
		}else if(position==2){
			// With userType 1, row 2 shows card_menu and row 3 shows invite_friend. With any other
			// type, row 2 shows invite_friend and row 3 shows safe_exit.
			holder.menu_item_iv.setBackgroundResource(SoftApplication.userType==1?R.drawable.card_menu:R.drawable.invite_friend);
		}else if(position==3){
			holder.menu_item_iv.setBackgroundResource(SoftApplication.userType==1?R.drawable.invite_friend:R.drawable.safe_exit);
		}else if(position==4){
			holder.menu_item_iv.setBackgroundResource(R.drawable.menu_activity);
		}else if(position==5){
			holder.menu_item_iv.setBackgroundResource(R.drawable.safe_exit);
		}
		holder.menu_item_tv.setText(bean.text);
	}

	class ViewHolder {
		ImageView menu_item_iv;
		TextView menu_item_tv;
		ImageView iv_msg;
	}
	
}
