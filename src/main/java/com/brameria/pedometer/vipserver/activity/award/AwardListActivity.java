/*
 * Shows two grids of prizes for one period type read from the intent, and opens the detail screen
 * for a tapped item. setContentLayout picks the heading from TYPE: 1 is the current month, 2 the
 * current quarter and 3 the current year. initView builds both grid adapters and their tap
 * handlers, loads both lists, and registers a CommonReceiver listener for code 10004 that finishes
 * this screen, which onDestroy removes. onStart reloads the lists whenever a user id is known, so
 * the grids refresh on returning from the detail screen.
 */
package com.brameria.pedometer.vipserver.activity.award;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.activity.award.prizeexchange.AwardDetailActivity;
import com.brameria.pedometer.vipserver.adapter.AwardDescGridAdapter;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;
import com.brameria.pedometer.vipserver.view.MyGridView;
import com.brameria.pedometer.widget.mine.CommonTopBar;

import java.util.List;

/**
 * 
 * 描述：奖品列表界面
 */
public class AwardListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private CommonTopBar commonTopBar;

	/**
	 * The first grid shows prizeList and the second morePrizeList; each tap handler reads its own
	 * list.
	 */
	private MyGridView awd_detail_gv,awd_history_gv;

	AwardDescGridAdapter mAdapter,mhistoryAdapter;
	private List<PrizeListBean> prizeList;
	/**
	 * Second list from the same response, shown in awd_history_gv.
	 */
	private List<PrizeListBean> morePrizeList;
	public static final String TYPE="type";
	public int prizeType;
	private String userid;
	private TextView tv_nowaward_awardlist;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.awardlist);
		commonTopBar = (CommonTopBar) findViewById(R.id.commonTopBar);
		awd_detail_gv=(MyGridView) findViewById(R.id.awd_detail_gv);
		awd_history_gv=(MyGridView) findViewById(R.id.awd_history_gv);
		tv_nowaward_awardlist=(TextView) findViewById(R.id.tv_nowaward_awardlist);
		Bundle bundle=getIntent().getBundleExtra("bundle");
		// Falls back to -1 when TYPE is missing; any value other than 1 to 3 keeps the label's
		// layout text but is still sent in the request.
		prizeType=bundle.getInt(TYPE, -1);
		if(prizeType==1){
			tv_nowaward_awardlist.setText("当月奖品");
		}else if(prizeType==2){
			tv_nowaward_awardlist.setText("当季奖品");
		}else if(prizeType==3){
			tv_nowaward_awardlist.setText("当年奖品");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setTitle("奖品兑换");
		mAdapter=new AwardDescGridAdapter(this);
		mhistoryAdapter=new AwardDescGridAdapter(this);
		awd_detail_gv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到详情界面
				if(prizeList != null){
					// Positions index prizeList directly, with no header offset unlike the history
					// list, e.g. position 0 reads index 0.
					int itemid = prizeList.get(position).id;
					Bundle bundle = new Bundle();
					bundle.putInt("itemid", itemid);
					// No "yesORno" is put in the bundle, so nothing here marks the prize as
					// redeemed.
					CommonUtil.turnToAct(AwardListActivity.this, AwardDetailActivity.class, bundle);
				}
			}
		});
		awd_detail_gv.setSelector(new ColorDrawable(Color.parseColor("#33FFFFFF")));
		awd_detail_gv.setAdapter(mAdapter);
		awd_history_gv.setAdapter(mhistoryAdapter);
		awd_history_gv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到详情界面
				if(morePrizeList != null){
					int itemid = morePrizeList.get(position).id;
					Bundle bundle = new Bundle();
					bundle.putInt("itemid", itemid);
					CommonUtil.turnToAct(AwardListActivity.this, AwardDetailActivity.class, bundle);
				}
			}
		});
		awd_history_gv.setSelector(new ColorDrawable(Color.parseColor("#33FFFFFF")));
		userid=SoftApplication.softApplication.getUserInfo().uid;
		// Also guards onStart, which reloads only once this field has been set.
		if(userid!=null){
			commonTopBar.showProgressBar();
			getDataFromService(prizeType,userid);
		}
		//监听兑换完成的广播,接收到广播后销毁当前页面，显示上一个页面
		CommonReceiver.getInstance().setIReceiverListener(new CommonReceiver.IReceiverListener() {
			
			@Override
			public void doAfterReceived(Intent intent) {
				// Closes this grid after an exchange broadcast, so the user returns to the screen
				// before it.
				AwardListActivity.this.finish();
				
			}
		},10004);
	}
	//移除兑换完成广播的监听
	void destoryListener() {
		// Must use the same code registered in initView for the removal to match.
		CommonReceiver.getInstance().removeListener(10004);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onDestroy() {
		//注销广播监听
		destoryListener();
		// Removing the 10004 listener here pairs with its registration in initView.
		super.onDestroy();
	}

	private void getDataFromService(int prizeType,String userid) {
		Request request=RequestMaker.getInstance().awardListRequest(prizeType,userid);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {

			@Override
			public void onComplete(WeiNewsResponse result, String errormsg) {
				commonTopBar.dismissProgressBar();
				if(result!=null){
					if(result.code==0){
						// Both fields are replaced from the response and feed the adapters below;
						// the tap handlers index these same lists.
						prizeList=result.prizeList;
						morePrizeList=result.morePrizeList;
						mAdapter.setItemList(prizeList);
						mAdapter.notifyDataSetChanged();
						mhistoryAdapter.setItemList(morePrizeList);
						mhistoryAdapter.notifyDataSetChanged();
					}else{
						showToast(result.msg);
					}
				}else{
					showToast("连接服务器失败");
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Repeats the request on each start, so returning from the detail screen shows updated
		// stock.
		if(userid!=null){
			getDataFromService(prizeType,userid);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
