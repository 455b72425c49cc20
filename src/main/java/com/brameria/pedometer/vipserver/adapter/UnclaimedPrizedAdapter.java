/*
 * Lists prizes not yet claimed, each with a date, a count and a claim button. getView reuses rows
 * through a ViewHolder and registers a new button listener on every bind. A recycled row therefore
 * forwards the bean at its current position to the listener set through setOnClickPrizedListener.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.vipserver.bean.UnclaimedPrizedBean;

public class UnclaimedPrizedAdapter extends MyBaseAdapter<UnclaimedPrizedBean> {

	public UnclaimedPrizedAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder= null;
		if (view ==null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.unclaimed_prized_item,null);
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.num = (TextView) view.findViewById(R.id.num);
			holder.get_prized = (TextView) view.findViewById(R.id.get_prized);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		holder.get_prized.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean is looked up when the button is tapped, not at bind time.
				// setOnClickPrizedListener must have been called before any tap, since the
				// listener is used without a null check.
				onClickPrizedListener.clickPrized(getItemList().get(position));
			}
		});
		UnclaimedPrizedBean bean = getItemList().get(position);
		fillData(bean,holder);
		return view;
	}

	private void fillData(UnclaimedPrizedBean bean, ViewHolder holder) {
		holder.date.setText(bean.date);
		holder.num.setText(bean.num);
	}
	
	private OnClickPrizedListener onClickPrizedListener;
	
	class ViewHolder{
		TextView date,num,get_prized;
	}

	public interface OnClickPrizedListener {
		public void clickPrized(UnclaimedPrizedBean bean);
	}

	public void setOnClickPrizedListener(OnClickPrizedListener onClickPrizedListener){
		this.onClickPrizedListener=onClickPrizedListener;
	}
}
