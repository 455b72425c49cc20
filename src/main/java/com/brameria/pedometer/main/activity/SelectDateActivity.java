/*
 * Lets the user pick a date and then open CloudImgActivity for it. Tapping the date row starts
 * DateActivity for a result. The returned date is stored and shown. Tapping the query button
 * passes the stored date in a bundle under the same DATE key, or null if none was picked.
 */
package com.brameria.pedometer.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;

public class SelectDateActivity extends BaseActivity {
    
	
	/**
	 * One key for both the extra read back from DateActivity and the bundle sent to
	 * CloudImgActivity.
	 */
	public static final String DATE ="date";
	public static final int REQUESTCODE = 0;
	private CommonTopBar mainTitle;
	private RelativeLayout selectRlDate;
	private Button selectQuery;
	private TextView selectDateValue;

	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.selectdate);
		findViews();
	}
	private void findViews() {
		mainTitle = (CommonTopBar) findViewById(R.id.main_title);
		
		selectRlDate = (RelativeLayout) findViewById(R.id.select_rl_date);
		selectQuery = (Button) findViewById(R.id.select_query);
	
		selectDateValue = (TextView) findViewById(R.id.select_dateValue);
		selectQuery.setOnClickListener(this);
		selectRlDate.setOnClickListener(this);
	}
	@Override
	public void dealLogicBeforeInitView() {
		
		
	}
	@Override
	public void initView() {
		mainTitle.setTitle("下载云端轨迹图");
		
	}

	@Override
	public void dealLogicAfterInitView() {

	}
	private String date;
	   @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The result code is not checked, so any non-null data for request code 0 replaces the
		// date.
		if(requestCode==REQUESTCODE && data!=null){
			
			
			 date= data.getStringExtra(DATE);			
			selectDateValue.setText(date);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	public void onClickEvent(View v) {
		// Identity comparison against the views captured in findViews, which must run before any
		// click.
		if (v==selectRlDate) {
			Intent it =new Intent(this,DateActivity.class);
			startActivityForResult(it, REQUESTCODE);
		}else if (v==selectQuery) {
			Bundle bundle=new Bundle();
			bundle.putString(DATE, date);
			CommonUtil.turnToAct(this, CloudImgActivity.class, bundle);
		}
	}
	
}
