/*
 * A full-screen, transparent popup with two looping wheels, one for height from 100 to 200 cm and
 * one for weight from 30 to 100 kg. Every wheel change reads both wheels' current positions and
 * reports the height and weight pair to OnSelectDataListener, so the caller gets values while the
 * user scrolls, not only on confirm. setRawData moves the wheels to values the caller already has.
 * The OK button only dismisses the popup. setParams, called by the owner, pads the bottom area by
 * the navigation bar height.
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
 * @ClassName: HeightWeightPopWindow
 * @Description: 身高/体重对话框
 */
public class HeightWeightPopWindow extends PopupWindow implements View.OnClickListener,
		TosAdapterView.OnItemSelectedListener
{
	private Activity mContext;
	private View view;
	private WheelView wheel_height;
	private WheelView wheel_weight;
	/**
	 * Each list is filled once in init, so wheel position i holds the minimum plus i, for example
	 * height index 70 is 170.
	 */
	private List<Integer> heightData = new ArrayList<Integer>();
	private List<Integer> weightData = new ArrayList<Integer>();

	private MyAdapter heightAdapter;
	private MyAdapter weightAdapter;
	private Button bt_ok;
	private LinearLayout ll_bottom;

	private LinearLayout.LayoutParams params;

	private int height;
	private int weight;
	private OnSelectDataListener onSelectDataListener;

	public HeightWeightPopWindow(Activity context)
	{
		super(context);
		this.mContext = context;
		view = LayoutInflater.from(mContext).inflate(R.layout.pop_height_weight, null);
		wheel_height = (WheelView) view.findViewById(R.id.wheel_height);
		wheel_weight = (WheelView) view.findViewById(R.id.wheel_weight);
		bt_ok = (Button) view.findViewById(R.id.bt_ok);
		ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		bt_ok.setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
		setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));// 设置弹出窗口的背景
		setOutsideTouchable(true);
		init();
	}

	public void setParams()
	{
		// New params are built on each call, and the bottom padding keeps the button area above
		// the navigation bar.
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 获取导航栏高度
		ll_bottom.setPadding(0, 0, 0, CommonUtil.getNavigationBarHeight(mContext));
		ll_bottom.setLayoutParams(params);
	}

	private void init()
	{
		initData();
		heightAdapter = new MyAdapter();
		weightAdapter = new MyAdapter();
		heightAdapter.setData(heightData);
		weightAdapter.setData(weightData);
		wheel_height.setAdapter(heightAdapter);
		wheel_weight.setAdapter(weightAdapter);
		wheel_height.setScrollCycle(true);
		wheel_weight.setScrollCycle(true);
		wheel_height.setOnItemSelectedListener(this);
		wheel_weight.setOnItemSelectedListener(this);
	}

	/**
	 * Both ranges are inclusive: 101 heights and 71 weights.
	 */
	private static int MAX_HEIGHT = 200;
	private static int MIN_HEIGHT = 100;
	private static int MAX_WEIGHT = 100;
	private static int MIN_WEIGHT = 30;

	private void initData()
	{
		// 初始化身高数组
		for (int i = MIN_HEIGHT; i <= MAX_HEIGHT; i++)
		{
			heightData.add(i);
		}
		// 初始化体重数组
		for (int i = MIN_WEIGHT; i <= MAX_WEIGHT; i++)
		{
			weightData.add(i);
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
	 * The adapter shares the popup's list by reference. getItem returns null and getItemId returns
	 * 0, so selections have to be read back through the lists by position, as onItemSelected does.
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

			// Only a fresh TextView is styled, 30dp tall with 20dp black centred text; a recycled
			// view keeps its styling and only gets new text.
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

	@Override
	public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id)
	{
		// Both wheels are read whichever one fired, so the listener always gets a matching pair;
		// positions 70 and 30 give 170 cm and 60 kg.
		height = heightData.get(wheel_height.getSelectedItemPosition());
		weight = weightData.get(wheel_weight.getSelectedItemPosition());
		if (onSelectDataListener != null)
		{
			onSelectDataListener.onSelectData(height, weight);
		}
	}

	@Override
	public void onNothingSelected(TosAdapterView<?> parent)
	{

	}

	public void setRawData(int height, int weight)
	{
		// A value outside the range leaves both the wheel and the stored field unchanged; 165
		// selects index 65.
		if (heightData.contains(height))
		{
			for (int i = 0; i < heightData.size(); i++)
			{
				if (height == heightData.get(i))
				{
					wheel_height.setSelection(i);
					break;
				}
			}
			this.height = height;
		}

		if (weightData.contains(weight))
		{
			for (int i = 0; i < weightData.size(); i++)
			{
				if (weight == weightData.get(i))
				{
					wheel_weight.setSelection(i);
					break;
				}
			}
			this.weight = weight;
		}
	}

	public void setOnSelectDataListener(OnSelectDataListener onSelectDataListener)
	{
		this.onSelectDataListener = onSelectDataListener;
	}

	public interface OnSelectDataListener
	{
		public void onSelectData(int height, int weight);
	}
}
