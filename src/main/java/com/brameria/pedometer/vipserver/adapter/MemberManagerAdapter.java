/*
 * Lists member records with a checkbox and a delete label in each row. Toggling the checkbox
 * passes the row position and the new state to the check listener. Tapping delete passes the
 * member's user id, as a string, to the delete listener. Both listeners are set from outside after
 * construction. The checkbox shows the record's select flag, and the adapter itself never writes
 * that flag.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.vipserver.bean.MemberManagerUserBean;

/**
 * 成员管理: one row per member with a selection checkbox and a delete action, reported through
 * the listeners set on the adapter.
 */
public class MemberManagerAdapter extends MyBaseAdapter<MemberManagerUserBean> {

	/**
	 * Receives the id of the member whose delete label was tapped.
	 */
	private OnClickDeleteListener onClickDeleteListener;
	/**
	 * Receives each checkbox change as the row position and the checked state.
	 */
	private OnClickMemberCheckListener onClickMemberCheckListener;

	public interface OnClickDeleteListener {
		public void onClickDeleteListener(String userId);
	}

	public interface OnClickMemberCheckListener {
		public void updateMemberCheck(int position, boolean isChecked);
	}

	public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
		this.onClickDeleteListener = onClickDeleteListener;
	}

	public void setOnClickMemberCheckListener(OnClickMemberCheckListener onClickMemberCheckListener) {
		this.onClickMemberCheckListener = onClickMemberCheckListener;
	}

	public MemberManagerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.member_manager_item, null);
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so a recycled row reports its current position.
		holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onClickMemberCheckListener.updateMemberCheck(position, isChecked);
			}
		});
		holder.tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is read at tap time from the list entry at this row's position and turned
				// into text with String.valueOf.
				onClickDeleteListener.onClickDeleteListener(String.valueOf(getItemList().get(position).orgMemberUserid));
			}
		});
		MemberManagerUserBean bean = getItemList().get(position);
		holder.tv_name.setText(bean.realName);
		holder.tv_time.setText(bean.orgMemberTime);
		// This runs after the new check listener is attached. So when a recycled row's checkbox
		// flips state here, the listener is also called with this row's position.
		holder.cb_select.setChecked(bean.select);
		return convertView;
	}

	class ViewHolder {
		CheckBox cb_select;
		TextView tv_name;
		TextView tv_time;
		TextView tv_del;
	}
}
