/*
 * Builds a ranking screen from ten rows generated in a loop, with a fixed name, avatar URL and
 * scores 60 to 69, each row opening RankItemDetailActivity. Two header icons open a full-width
 * filter popup under the title bar. In the popup, the organization row reveals a second panel, and
 * the country entry relaunches this activity. The popup and launch Intent are kept in fields that
 * each new popup or tap overwrites.
 */
package com.brameria.pedometer.rank;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.main.fragment.bean.RankBean;
import com.brameria.pedometer.widget.mine.CommonTopBar;

import java.util.List;

public class RankOrganizationActivity extends BaseActivity{
	private CommonTopBar commonTopBar;
	private LinearLayout  ll_item;
	private View view2;
	private RankBean bean;
	private NetWorkImageView niv_personal_header;
	private List<String> groups;
	private PopupWindow popupWindow;
	private View view_popu;
	private Intent intent;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.rank_fragment);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar=(CommonTopBar)findViewById(R.id.common_top_bar);
		((TextView)commonTopBar.findViewById(R.id.txt_header_title)).setText("排名");   
		// Both header icons use the activity as their listener, and their ids are the two cases
		// handled in onClickEvent.
		findViewById(R.id.iv_personal).setOnClickListener(this);
		findViewById(R.id.iv_today).setOnClickListener(this);
		niv_personal_header=(NetWorkImageView)findViewById(R.id.niv_personal_header);
		ll_item=(LinearLayout)findViewById(R.id.ll_item);
		// Row i shows rank i + 1: rows 0 to 2 swap the text rank for the number1 to number3
		// images, and rows 3 to 9 show "4" to "10" as text.
		for(int i=0;i<10;i++){
			bean=new RankBean();
			bean.id=i;
			bean.name="拂晓";
			bean.head="http://files.gao7.com/Files/2013/05/16/20130516091125_3368.jpg";
			bean.integral=60+i;
			view2=LayoutInflater.from(this).inflate(R.layout.rank_item, null);
			// The tag records the loop index on each row view.
			view2.setTag(i);
			TextView tv_id=(TextView)view2.findViewById(R.id.tv_id);
			TextView tv_name=(TextView)view2.findViewById(R.id.tv_name);
			TextView tv_integral=(TextView)view2.findViewById(R.id.tv_integral);
			ImageView iv_rank=(ImageView)view2.findViewById(R.id.iv_rank);
			TextView tv_rank=(TextView)view2.findViewById(R.id.tv_rank);
			if(i==0){
				tv_rank.setVisibility(View.GONE);
				iv_rank.setVisibility(View.VISIBLE);
				iv_rank.setBackgroundResource(R.drawable.number1);
			}else if(i==1){
				tv_rank.setVisibility(View.GONE);
				iv_rank.setVisibility(View.VISIBLE);
				iv_rank.setBackgroundResource(R.drawable.number2);
			}else if(i==2){
				tv_rank.setVisibility(View.GONE);
				iv_rank.setVisibility(View.VISIBLE);
				iv_rank.setBackgroundResource(R.drawable.number3);
			}else{
				tv_rank.setVisibility(View.VISIBLE);
				iv_rank.setVisibility(View.GONE);
				tv_rank.setText(String.valueOf(i+1));
			}
			NetWorkImageView iv_head=(NetWorkImageView)view2.findViewById(R.id.iv_head);
			tv_id.setText(String.valueOf(i));
			tv_name.setText(bean.name);
			tv_integral.setText("积分："+bean.integral);
			iv_head.loadBitmap(bean.head, R.drawable.default_avatar, true);
			ll_item.addView(view2);
			// A separator view follows every row except index 0 and index 8, so rows 1 to 7 and
			// row 9 get one, including after the last row.
			if(i!=0&&8!=i){
				  View view3=LayoutInflater.from(this).inflate(R.layout.balck_item, null);
				ll_item.addView(view3);
			}
			// Each row starts RankItemDetailActivity with an Intent that carries no extras.
			view2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					intent=new Intent(RankOrganizationActivity.this, RankItemDetailActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_personal:
			showSelectTradePop(1);
			break;
		case R.id.iv_today:
			showSelectTradePop(2);
			break;

		default:
			break;
		}
	}
	/**
	 * Builds a new popup on each call and keeps only the latest one in popupWindow, which the
	 * country handler dismisses.
	 */
	private void showSelectTradePop(int type) {
		View view=LayoutInflater.from(this).inflate(R.layout.popup_personal_select,null);
		RelativeLayout rl_orginazation = (RelativeLayout) view.findViewById(R.id.rl_orginazation);
		final LinearLayout ll_pop2 = (LinearLayout) view.findViewById(R.id.ll_pop2);
		rl_orginazation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The second panel only becomes visible; nothing here hides it again while the
				// popup stays open.
				ll_pop2.setVisibility(View.VISIBLE);
			}
		});
		TextView tv_country = (TextView) view.findViewById(R.id.tv_country);
		tv_country.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent=new Intent(RankOrganizationActivity.this, RankOrganizationActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		TextView tv_company = (TextView) view.findViewById(R.id.tv_company);
		tv_company.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		TextView tv_block = (TextView) view.findViewById(R.id.tv_block);
		tv_block.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(view, getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is required for setOutsideTouchable to dismiss the popup on an
		// outside tap in older PopupWindow behavior. Focusable also lets the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// 使其聚集
		popupWindow.setFocusable(true);
		// Anchors the popup's top-left corner just below the ll_title view, with no offset.
		popupWindow.showAsDropDown(findViewById(R.id.ll_title), 0, 0);

	}
}
