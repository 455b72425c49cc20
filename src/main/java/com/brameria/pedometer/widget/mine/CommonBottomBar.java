/*
 * Draws a four-tab bottom bar (count, heathy, rank, vip) and tracks which tab is selected. A tap
 * on a tab calls setCondiction with that tab's index. setCondiction switches every icon between
 * its selected and unselected drawable, then reports the index to the registered
 * OnSelectMainItemListener. The index links three parallel sequences, iv_list, img_select_res and
 * img_unselect_res, so all three must keep the same order.
 */
package com.brameria.pedometer.widget.mine;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.pedometer.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CommonBottomBar extends FrameLayout implements View.OnClickListener {
	private Activity mContext;
	@ViewInject(R.id.ll_count)
	private LinearLayout ll_count;
	@ViewInject(R.id.ll_heathy)
	private LinearLayout ll_heathy;
	@ViewInject(R.id.ll_rank)
	private LinearLayout ll_rank;
	@ViewInject(R.id.ll_vip)
	private LinearLayout ll_vip;
	@ViewInject(R.id.iv_count)
	private ImageView iv_count;
	@ViewInject(R.id.iv_heathy)
	private ImageView iv_heathy;
	@ViewInject(R.id.iv_rank)
	private ImageView iv_rank;
	@ViewInject(R.id.iv_vip)
	private ImageView iv_vip;
	/** 设置选中的条件 */
	private int select_index = -1;
	/*** 选中的图标资源 */
	private int[] img_select_res = new int[] { R.drawable.count_select, R.drawable.heathy_select, R.drawable.rank_select, R.drawable.vip_select };
	/*** 未选中的图标资源 */
	private int[] img_unselect_res = new int[] { R.drawable.count_unselect, R.drawable.heathy_unselect, R.drawable.rank_unselect, R.drawable.vip_unselect };
	/**
	 * Its indices 0 to 3 must match the drawable arrays and the indices used in onClick.
	 */
	private List<ImageView> iv_list;
	/** 选中 item 的监听 */
	private OnSelectMainItemListener onSelectMainItemListener;
	private String password = "";

	public CommonBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		// The cast means the bar can only be inflated inside an Activity.
		mContext = (Activity) context;
		// 1.加载布局
		LayoutInflater.from(mContext).inflate(R.layout.bottom_common_bar, this, true);
		// Injection must run after inflation and before the listeners are set, because the
		// annotated fields stay null until it fills them.
		ViewUtils.inject(this);
		// 2.设置监听
		ll_count.setOnClickListener(this);
		ll_heathy.setOnClickListener(this);
		ll_rank.setOnClickListener(this);
		ll_vip.setOnClickListener(this);
		initList();
		// No listener can be registered yet, so this first selection of tab 0 is never reported,
		// and a listener added later hears only later taps.
		setCondiction(0);
	}

	private void initList() {
		iv_list = new ArrayList<ImageView>();
		iv_list.add(iv_count);
		iv_list.add(iv_heathy);
		iv_list.add(iv_rank);
		iv_list.add(iv_vip);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_count:
			setCondiction(0);
			break;
		case R.id.ll_heathy:
			setCondiction(1);
			break;
		case R.id.ll_rank:
			setCondiction(2);
			break;
		case R.id.ll_vip:
			setCondiction(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Indices 0 to 3 select a tab. Any other value, for example -1 or 4, leaves every icon
	 * unselected without an index error, because the loop runs only over the four icons. The
	 * listener is told the index even when that tab was already selected.
	 */
	public void setCondiction(int index) {
		this.select_index = index;
		// 设置图片样式
		for (int i = 0; i < iv_list.size(); i++) {
			if (i == select_index) {
				iv_list.get(i).setImageResource(img_select_res[i]);
			} else {
				iv_list.get(i).setImageResource(img_unselect_res[i]);
			}
		}
		if (onSelectMainItemListener != null) {
			onSelectMainItemListener.onSelectMainItem(select_index);
		}

	}

	public void setOnSelectMainItemListener(OnSelectMainItemListener onSelectMainItemListener) {
		this.onSelectMainItemListener = onSelectMainItemListener;
	}

	/**
	 * 选中的主布局 item
	 */
	public interface OnSelectMainItemListener {
		void onSelectMainItem(int index);
	}

}
