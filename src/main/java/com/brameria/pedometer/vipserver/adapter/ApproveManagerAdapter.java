/*
 * Shows pending applications as rows with a checkbox, the applicant's real name, the application
 * note and two buttons, and reports user actions through two listener interfaces. The checkbox
 * reports its state for each position through OnClickCheckListener. The ok and cancel buttons call
 * OnClickOKListener.agreeOrRefuse with type 1 or 2, but only when that row's checkbox is ticked.
 * Both listeners must be set before rows are shown, because they are called without null checks.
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
import com.brameria.pedometer.vipserver.bean.ApproveManagerBean;

public class ApproveManagerAdapter extends MyBaseAdapter<ApproveManagerBean>
{

	private OnClickOKListener onClickOKListener;
	public void setOnClickOkListener(OnClickOKListener onClickOKListener)
	{
		this.onClickOKListener=onClickOKListener;
	}
	
	public interface OnClickCheckListener
	{
		public void updateCheck(int index, boolean bSelect);
	}
	private OnClickCheckListener onClickCheckListener;
	public void setOnClickCheckListener(OnClickCheckListener onClickCheckListener)
	{
		this.onClickCheckListener=onClickCheckListener;
	}
	/**
	 *审核管理点击ok
	 */
	public interface OnClickOKListener
	{
		/**
		 * type is 1 when the ok view is tapped and 2 when the cancel view is tapped.
		 */
		public void agreeOrRefuse(String applyUserId,int type,String applyTime);
	}
	
	public ApproveManagerAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = View.inflate(mContext, R.layout.approve_manager_item, null);
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_ok = (TextView) convertView.findViewById(R.id.tv_ok);
			holder.tv_cancle = (TextView) convertView.findViewById(R.id.tv_cancle);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The check listener is replaced on every call so that it carries the current position. It
		// is installed before fillData calls setChecked, so restoring a recycled row's box to a
		// different saved state also triggers updateCheck for this position.
		holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				onClickCheckListener.updateCheck(position,isChecked);
			}
		});
		// Fresh click listeners bind the row's checkbox and the current position, since a recycled
		// view's old listeners would point at a different item.
		holder.tv_ok.setOnClickListener(onClickOkButtonListener(holder.cb_select,position));
		holder.tv_cancle.setOnClickListener(onClickCancleButtonListener(holder.cb_select,position));

		ApproveManagerBean ranking = getItemList().get(position);
		fillData(ranking, holder);
		return convertView;
	}

	class ViewHolder
	{
		CheckBox cb_select;
		TextView tv_name;
		TextView tv_desc;
		TextView tv_ok;
		TextView tv_cancle;
	}

	private void fillData(ApproveManagerBean ranking, ViewHolder holder)
	{
		holder.tv_name.setText(ranking.realName);
		holder.tv_desc.setText(ranking.applyNote);
		holder.cb_select.setChecked(ranking.select);
	}

	private View.OnClickListener onClickOkButtonListener(final CheckBox select,final int position)
	{
		return new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (select.isChecked())
				{
					ApproveManagerBean approveManagerBean = getItemList().get(position);
					// applyUserid is turned into a String by concatenation before it is passed on.
					onClickOKListener.agreeOrRefuse(approveManagerBean.applyUserid+"",1,approveManagerBean.applyTime);
				}
			}
		};
	}

	private View.OnClickListener onClickCancleButtonListener(final CheckBox select,final int position)
	{
		return new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (select.isChecked())
				{
					ApproveManagerBean approveManagerBean = getItemList().get(position);
					onClickOKListener.agreeOrRefuse(getItemList().get(position).applyUserid+"",2,approveManagerBean.applyTime);
				}
			}
		};
	}
}
