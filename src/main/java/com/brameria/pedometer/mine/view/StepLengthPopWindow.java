/*
 * A full-screen, transparent popup with one looping wheel of stride lengths from 50 to 120 cm in
 * steps of 5. Each wheel change reports the selected length to OnSelectStepDataListener, so the
 * caller gets values before OK is pressed. setRawData moves the wheel to an existing value. OK
 * only dismisses the popup. setParams uses layout params built once in the constructor and adds
 * bottom padding equal to the navigation bar height.
 */
package com.brameria.pedometer.mine.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.widget.wheel.TosAdapterView;
import com.brameria.pedometer.widget.wheel.TosGallery;
import com.brameria.pedometer.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: StepLengthPopWindow
 * @Description: 步幅长度对话框
 */
public class StepLengthPopWindow extends PopupWindow implements View.OnClickListener,
		TosAdapterView.OnItemSelectedListener
{
	private Activity mContext;
	private View view;
	private WheelView wheel_stepLength;
	private List<Integer> mStepData = new ArrayList<Integer>();
	private MyAdapter mAdapter;
	private Button bt_ok;
	private LinearLayout ll_bottom;

	private LinearLayout.LayoutParams params;

	private int stepLength;
	private OnSelectStepDataListener onSelectStepDataListener;

	public StepLengthPopWindow(Activity context)
	{
		super(context);
		this.mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.pop_step_length, null);
		wheel_stepLength = (WheelView) view.findViewById(R.id.wheel_steplength);
		bt_ok = (Button) view.findViewById(R.id.bt_ok);
		ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		bt_ok.setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));// 设置弹出窗口的背景
		setOutsideTouchable(true);
		init();
		// These params are built once here and reused each time setParams runs.
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The owner calls this so the bottom area sits above the navigation bar.
	 */
	public void setParams()
	{
		// 获取导航栏高度
		ll_bottom.setPadding(0, 0, 0, CommonUtil.getNavigationBarHeight(mContext));
		ll_bottom.setLayoutParams(params);
	}

	private void init()
	{
		initData();
		mAdapter = new MyAdapter();
		mAdapter.setData(mStepData);
		wheel_stepLength.setAdapter(mAdapter);
		wheel_stepLength.setScrollCycle(true);
		wheel_stepLength.setOnItemSelectedListener(this);
	}

	/**
	 * The loop produces 15 entries, where index i holds 50 + 5i.
	 */
	private static int MIN_STEPLENGTH = 50;
	private static int MAX_STEPLENGTH = 120;

	private void initData()
	{
		// 初始化步幅数组
		for (int i = MIN_STEPLENGTH; i <= MAX_STEPLENGTH; i += 5)
		{
			mStepData.add(i);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_ok:
				dismiss();
				break;

			default:
				break;
		}
	}

	/**
	 * getItem and getItemId return no real data, so the popup reads values straight from mStepData
	 * by position.
	 */
	private class MyAdapter extends BaseAdapter
	{
		private List<Integer> mData;

		public void setData(List<Integer> data)
		{
			this.mData = data;
		}

		@Override
		public int getCount()
		{
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView txtView = null;

			// Only a newly created TextView gets the 30dp height and 20dp black centred style; a
			// recycled view only gets new text.
			if (convertView == null)
			{
				convertView = new TextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(TosGallery.LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(mContext, 30)));
				txtView = (TextView) convertView;
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				txtView.setTextColor(Color.BLACK);
				txtView.setGravity(Gravity.CENTER);
			}

			String text = String.valueOf(mData.get(position));

			if (txtView == null)
				txtView = (TextView) convertView;
			txtView.setText(text);
			return convertView;
		}

	}

	public void setRawData(int stepLength)
	{
		// Only exact multiples of 5 between 50 and 120 match: 75 selects index 5, while 72 leaves
		// the wheel and stepLength unchanged.
		if (mStepData.contains(stepLength))
		{
			for (int i = 0; i < mStepData.size(); i++)
			{
				if (stepLength == mStepData.get(i))
				{
					wheel_stepLength.setSelection(i);
					break;
				}
			}
			this.stepLength = stepLength;
		}
	}

	public void setOnSelectStepDataListener(OnSelectStepDataListener onSelectStepDataListener)
	{
		this.onSelectStepDataListener = onSelectStepDataListener;
	}

	public interface OnSelectStepDataListener
	{
		public void onSelectStepData(int stepLength);
	}

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id)
	{
		// The value is read from the wheel's current position, so position 4 reports 70.
		stepLength = mStepData.get(wheel_stepLength.getSelectedItemPosition());
		if (onSelectStepDataListener != null)
		{
			onSelectStepDataListener.onSelectStepData(stepLength);
		}
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent)
	{

	}
}
