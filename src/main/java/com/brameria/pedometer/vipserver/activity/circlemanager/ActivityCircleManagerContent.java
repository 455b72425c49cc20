/*
 * Screen for managing one walking circle, received as the Serializable extra "bean": one tab lists
 * pending join applications to approve or refuse, the other lists members to remove, and
 * isApproveSwitch decides which list, buttons and server call are live. Both tabs take the same
 * path: onRefresh or onLoadMore sets currentPage, a fetch method requests ten rows, and its
 * callback copies server beans into local beans with select cleared and hands the list to that
 * tab's adapter. Row checkboxes and the select-all box write into those beans' select flags, which
 * the batch buttons read to build the id string sent to the server. Each approve, refuse or delete
 * callback ends its doResult with onRefresh, so the shown tab reloads from page 1. The top-bar
 * icon opens a popup that leads to an edit screen, whose result rewrites the header texts.
 */
package com.brameria.pedometer.vipserver.activity.circlemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.vipserver.adapter.ApproveManagerAdapter;
import com.brameria.pedometer.vipserver.adapter.MemberManagerAdapter;
import com.brameria.pedometer.vipserver.bean.ApproveManagerBean;
import com.brameria.pedometer.vipserver.bean.DelNoteResponse;
import com.brameria.pedometer.vipserver.bean.MemberManagerUserBean;
import com.brameria.pedometer.vipserver.bean.MemberManagerUserResponse;
import com.brameria.pedometer.vipserver.bean.UpdateApplyResponse;
import com.brameria.pedometer.vipserver.bean.WalkingCircleMemberManagerBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserApplyBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserApplyResponse;
import com.brameria.pedometer.vipserver.dialog.AgreeOrRefuseDialog;
import com.brameria.pedometer.vipserver.dialog.ModifyCirclePopWindow;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:圈子管理（审批管理和成员管理）
 */
public class ActivityCircleManagerContent extends BaseActivity implements XListView.IXListViewListener,
		ApproveManagerAdapter.OnClickOKListener, MemberManagerAdapter.OnClickDeleteListener, ApproveManagerAdapter.OnClickCheckListener,MemberManagerAdapter.OnClickMemberCheckListener,CommonTopBar.OnClickRightImageListener {
	
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;			//顶部Title
	@ViewInject(R.id.pb_walk_circle)
	private ProgressBar pb_walk_circle;			//加载
	@ViewInject(R.id.tv_title)
	private TextView tv_title;					//标题
	@ViewInject(R.id.tv_time)
	private TextView tv_time;					//创建时间
	@ViewInject(R.id.tv_content)
	private TextView tv_content;				//头部文字描述
	
	@ViewInject(R.id.tv_approve_switch)	
	private TextView tv_approve_switch;			//审批切换标题
	@ViewInject(R.id.tv_member_switch)
	private TextView tv_member_switch;			//成员管理切换标题
	@ViewInject(R.id.approve_view)
	private View approve_view;					//审批切换底部
	@ViewInject(R.id.member_view)
	private View member_view;					//成员管理切换底部
	
	@ViewInject(R.id.listview)
	private XListView listView;					//审批管理列表
	@ViewInject(R.id.member_listview)
	private XListView member_listview;			//成员管理列表
	@ViewInject(R.id.cb_all_select)
	private CheckBox cb_all_select;				//全选
	
	@ViewInject(R.id.tv_ok)
	private TextView tv_ok;						//同意
	@ViewInject(R.id.tv_cancle)
	private TextView tv_cancle;					//拒绝
	@ViewInject(R.id.tv_del)
	private TextView tv_del;					//删除
	
	/**
	 * Read in initView; its orgId goes into every request, and onActivityResult overwrites its
	 * orgName and orgNote.
	 */
	public WalkingCircleOrgBean bean;			//上个界面传递过来的圈子bean
	
	private boolean isApproveSwitch = true;		//当前是否是审批状态(true=审批，false=成员管理)
	/**
	 * A refresh sets this to 1, and the callback's decrement leaves it at 0; a load-more from 0
	 * asks for page 1, and if rows come back it ends on 1, otherwise back on 0.
	 */
	private int currentPage = 0;				//当前页码
	/**
	 * Read only by the two update methods, where true lets a page with rows raise currentPage once
	 * more to offset the callback's decrement.
	 */
	private boolean isLoadMore = false;			//是否加载更多
	
	/**
	 * The select flags in these beans are what okClick, cancelClick and delClick read, so they
	 * must match the checkboxes on screen.
	 */
	private List<ApproveManagerBean> approveList;							//审批管理数据List
	private ApproveManagerAdapter approveAdapter;							//审批管理Adapter
	private List<MemberManagerUserBean> memberList;							//成员管理数据List
	private MemberManagerAdapter memberAdapter;								//成员管理Adapter
	
	/**
	 * Non-null only while the refuse-reason dialog is open; both of its buttons dismiss it and
	 * reset this to null.
	 */
	private AgreeOrRefuseDialog agreeOrRefuseDialog = null;					//同意或拒绝Dialog
	private ModifyCirclePopWindow modifyCirclePopWindow = null;				//修改圈子信息Pop
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_circle_manager_content);
		// Must follow setContentView, because injection looks up the ids in the layout just set
		// and also binds the @OnClick methods below.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	//更新成员管理数据
	private void updateMemberManagerData(MemberManagerUserResponse result) {
		// Runs only when doResult sees rows, so a load-more that returns nothing does not get this
		// extra increment.
		if(isLoadMore){
			currentPage++;
		}
		
		for (WalkingCircleMemberManagerBean userBean : result.beans) {
			 
			MemberManagerUserBean bean = new MemberManagerUserBean();
			bean.applyType = userBean.applyType;
			bean.orgId = userBean.orgId;
			bean.orgMemberTime = userBean.orgMemberTime;
			bean.orgMemberUserid = userBean.orgMemberUserid;
			bean.realName = userBean.realName;
			// Fresh rows always start unchecked, whatever the select-all box shows.
			bean.select = false;
			memberList.add(bean);
		}
	}

	//更新审批管理数据
	private void updateApproveManagerData(WalkingCircleUserApplyResponse result) {
		if(isLoadMore){
			currentPage++;
		}
		for (WalkingCircleUserApplyBean applyBean : result.list) {
			
			ApproveManagerBean bean = new ApproveManagerBean();
			bean.applyNote = applyBean.applyNote;
			bean.applyTime = applyBean.applyTime;
			bean.applyUserid = applyBean.applyUserid;
			bean.applyVerify = applyBean.applyVerify;
			bean.orgId = applyBean.orgId;
			bean.realName = applyBean.realName;
			bean.refuseCause = applyBean.refuseCause;
			bean.select = false;
			approveList.add(bean);
		}
	}

	
	//根据圈子ID获取申请加入圈子的用户列表
	private void getDataFromServer()
	{		
		// Asks for currentPage with a page size of 10.
		Request request = RequestMaker.getInstance().getWalkingCircleUserRequest(bean.orgId, currentPage, 10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WalkingCircleUserApplyResponse>() {

			@Override
			public void onComplete(final WalkingCircleUserApplyResponse result, String resultString) {
				stop(listView);
				// The list is emptied before the result is checked, so on page 1 the old rows go
				// even when no new rows are added.
				if(currentPage == 1)
				{
					approveList.clear();
				}
				// The list null/size check lives inside doResult, so an empty page adds nothing
				// and leaves currentPage for the decrement below.
				doDealWithResult(new BaseActivity.IOnDealResult() {
					
					@Override
					public void doResult() {
						if(result.list != null && result.list.size() > 0){
							updateApproveManagerData(result);
						}
					}
				},result);
				notifyData();
				// Runs after every reply; see currentPage for how the value settles after a
				// refresh or a load-more.
				currentPage--;
			}
		});
	}
	
	//获取成員管理列表
	private void getMemberDataFromServer() {
		// Same flow as getDataFromServer, for members and the member list view.
		Request request = RequestMaker.getInstance().getUserMemberRequest(bean.orgId, currentPage, 10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MemberManagerUserResponse>() {

			@Override
			public void onComplete(final MemberManagerUserResponse result, String resultString) {
				stop(member_listview);
				// Page 1 means a refresh, so the member list is rebuilt from scratch.
				if(currentPage == 1)
				{
					memberList.clear();
				}
				doDealWithResult(new BaseActivity.IOnDealResult() {
					
					@Override
					public void doResult() {
						if(result.beans != null && result.beans.size() > 0){
							updateMemberManagerData(result);
						}
					}
				},result);
				notifyData();
				currentPage--;
			}
		});
	}
	
	//停止刷新
	private void stop(XListView xListView) {
		// Hides the bar that setSwitchChange showed; both stop calls run because either a refresh
		// or a load-more may have started this request.
		pb_walk_circle.setVisibility(View.INVISIBLE);
		xListView.stopLoadMore();
		xListView.stopRefresh();
	}
	
	//通知数据改变
	private void notifyData() {
		// Only the adapter of the tab shown when this runs gets the data; the other keeps its last
		// list.
		if(isApproveSwitch){
			if(approveList != null)
			{
				approveAdapter.setItemList(approveList);
				approveAdapter.notifyDataSetChanged();
			}
		}else{
			if(memberList != null){
				memberAdapter.setItemList(memberList);
				memberAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void initView() {
		commonTopBar.setRightToGone(true, false);							//设置标题显示
		commonTopBar.setTitle("圈子管理");									//设置标题
		commonTopBar.setRightImage(R.drawable.yuand_top_walk);				//设置右侧图标
		commonTopBar.setOnClickRightImageListener(this);					//设置监听
		// May be null; then the header stays unset, but the fetches below still read bean.orgId.
		bean = (WalkingCircleOrgBean) getIntent().getSerializableExtra("bean");	//获取上个界面传递过来的数据
		if(bean != null)
		{
			initTop();
		}
		initApproveXlistView();												//初始化审批List界面
		initMemberXlistView();												//初始化成员管理List界面
		// Called last because it starts the first request, which needs bean and both lists and
		// adapters built above.
		approveClick(null);													//模拟点击了审批,显示审批数据
	}
	
	//初始化审批List界面
	private void initApproveXlistView() {
		approveList = new ArrayList<ApproveManagerBean>();
		approveAdapter = new ApproveManagerAdapter(this);
		approveAdapter.setOnClickCheckListener(this);
		listView.setAdapter(approveAdapter);
		listView.setXListViewListener(this);
		// Only pull-to-refresh is switched on for this list.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
	}
	
	//初始化成员管理列表
	private void initMemberXlistView() {
		memberList = new ArrayList<MemberManagerUserBean>();
		memberAdapter = new MemberManagerAdapter(this);
		memberAdapter.setOnClickMemberCheckListener(this);
		member_listview.setAdapter(memberAdapter);
		member_listview.setXListViewListener(this);
		member_listview.setPullLoadEnable(false);
		member_listview.setPullRefreshEnable(true);
	}
	
	//初始化顶部控件文字内容
	private void initTop()
	{
		tv_title.setText(bean.orgName);
		tv_time.setText(bean.orgCreateTime);
		tv_content.setText(bean.orgNote);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Set here, after initView has created both adapters.
		approveAdapter.setOnClickOkListener(this);
		memberAdapter.setOnClickDeleteListener(this);
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onRefresh() {
		isLoadMore = false;
		// Page 1 also tells the callback to clear the list before adding rows.
		currentPage = 1;
		if(isApproveSwitch)
		{
			getDataFromServer();
		}else{
			getMemberDataFromServer();
		}
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		// Raised before the request so the next page is asked for; the callback may lower it
		// again.
		currentPage++;
		if(isApproveSwitch)
		{
			getDataFromServer();
		}else{
			getMemberDataFromServer();
		}
	}
	
	//切换审批管理和成员管理两种状态
	private void setSwitchChange() {
		// Shown at each switch and hidden again by stop when the reply arrives.
		pb_walk_circle.setVisibility(View.VISIBLE);
		tv_approve_switch.setTextColor(getResources().getColor(isApproveSwitch ? R.color.walk_switch_on : R.color.walk_switch_off));
		tv_member_switch.setTextColor(getResources().getColor(!isApproveSwitch ? R.color.walk_switch_on : R.color.walk_switch_off));
		approve_view.setVisibility(isApproveSwitch ? View.VISIBLE : View.GONE);
		member_view.setVisibility(isApproveSwitch ? View.GONE : View.VISIBLE);
		listView.setVisibility(isApproveSwitch ? View.VISIBLE : View.GONE);
		member_listview.setVisibility(isApproveSwitch ? View.GONE : View.VISIBLE);
		tv_ok.setVisibility(isApproveSwitch ? View.VISIBLE : View.GONE);
		tv_cancle.setVisibility(isApproveSwitch ? View.VISIBLE : View.GONE);
		tv_del.setVisibility(!isApproveSwitch ? View.VISIBLE : View.GONE);
		// Unchecked together with the onRefresh that follows, which reloads rows with select
		// false.
		cb_all_select.setChecked(false);
	}
	
	//点击审批管理
	@OnClick(R.id.rl_note_switch)
	public void approveClick(View view)
	{
		// initView calls this with null; the view argument is not used.
		isApproveSwitch = true;
		setSwitchChange();
		onRefresh();
	}
	
	//点击成员管理
	@OnClick(R.id.rl_rank_switch)
	public void memberClick(View view)
	{
		isApproveSwitch = false;
		setSwitchChange();
		onRefresh();
	}
	
	//点击了全选
	@OnClick(R.id.cb_all_select)
	public void allSelectClick(View view)
	{
		if(isApproveSwitch){
			if(approveList != null && approveList.size() > 0)
			{
				for (ApproveManagerBean bean : approveList) {
					// By the time this click runs the box has already toggled, so isChecked gives
					// the new state for every row.
					bean.select = cb_all_select.isChecked();
				}
			}
		}else{
			if(memberList != null && memberList.size() > 0){
				for (MemberManagerUserBean bean : memberList) {
					bean.select = cb_all_select.isChecked();
				}
			}
		}
		notifyData();
	}
	
	//点击了审批中的同意
	@OnClick(R.id.tv_ok)
	public void okClick(View view)
	{
		// The button is hidden in the member tab; this check keeps the action to the approve tab.
		if(!isApproveSwitch){return;}
		if(approveList != null && approveList.size() > 0)
		{
			String allUserId = "";
			for (ApproveManagerBean bean : approveList) {
				if(bean.select){
					// A separator goes only before the second and later entries: applicants 7 at
					// time t1 and 9 at t2 give "7,t1;9,t2".
					String userIdAndTime = new StringBuilder(String.valueOf(allUserId.isEmpty() ? "" : ";")).append(String.valueOf(bean.applyUserid)).append(",").append(bean.applyTime).toString();
					allUserId += userIdAndTime;
				}
			}
			if(!allUserId.isEmpty()){
				// Pass 1 means agree; nothing is sent when no row is selected.
				agreeOrRefuse(allUserId,1,null);
			}
		}
	}
	
	//点击了审批中的拒绝
	@OnClick(R.id.tv_cancle)
	public void cancelClick(View view)
	{
		if(!isApproveSwitch){return;}
		if(approveList != null && approveList.size() > 0)
		{
			String allUserId = "";
			for (ApproveManagerBean bean : approveList) {
				if(bean.select){
					String userIdAndTime = new StringBuilder(String.valueOf(allUserId.isEmpty() ? "" : ";")).append(String.valueOf(bean.applyUserid)).append(",").append(bean.applyTime).toString();
					allUserId += userIdAndTime;
				}
			}
			if(!allUserId.isEmpty()){
				// Pass 2 makes agreeOrRefuse ask for a reason before sending.
				agreeOrRefuse(allUserId,2,null);
			}
		}
	}
	
	//点击了成员管理中的删除
	@OnClick(R.id.tv_del)
	public void delClick(View view)
	{
		// No tab check here; tv_del is visible only in the member tab.
		if(memberList != null && memberList.size() > 0){
			String userId = "";
			for (MemberManagerUserBean bean : memberList) {
				if(bean.select){
					// Member ids are joined by commas, for example 3 and 5 give "3,5".
					String memUserId = new StringBuilder(String.valueOf(userId.isEmpty() ? "" : ",")).append(bean.orgMemberUserid).toString();
					userId += memUserId;
				}
			}
			if(!userId.isEmpty()){
				// Deletion waits for the confirm dialog; a single-row delete from the adapter
				// skips it.
				showExitDialog(userId);
			}
		}
	}

	@Override
	public void agreeOrRefuse(final String userId,final int pass, final String applyTime) {
		
		// Only pass 1 goes straight to the server; any other value, such as 2 from cancelClick,
		// opens the reason dialog first.
		if(pass == 1)
		{
			// A null applyTime adds nothing. Any other value, even an empty one, is appended after
			// a comma. The batch buttons pass null, because their list already holds the times.
			agreeJoinCircle(userId+(applyTime == null ? "" : ","+applyTime),pass,"",bean.orgId);
		}
		else
		{
			//显示 输入拒绝的原因
			agreeOrRefuseDialog = new AgreeOrRefuseDialog(this, R.style.dialog);
			agreeOrRefuseDialog.setAgreeOrRefuseDialogClickListener(new AgreeOrRefuseDialog.OnAgreeOrRefuseDialogClickListener() {
				
				@Override
				public void onClickOk(EditText add_content) {
					agreeOrRefuseDialog.dismiss();
					agreeOrRefuseDialog = null;
					
					// The reason is sent as typed, empty included.
					String reason = add_content.getText().toString();
					agreeJoinCircle(userId+(applyTime == null ? "" : ","+applyTime),pass,reason,bean.orgId);
				}
				
				@Override
				public void onClickCancle() {
					agreeOrRefuseDialog.dismiss();
					agreeOrRefuseDialog = null;
				}
			});
			agreeOrRefuseDialog.show();
		}		
	}
	
	//拒绝或者同意申请人申请加入圈子
	private void agreeJoinCircle(String applyList,final int verify,String cause,String orgId)
	{
		// verify is 1 to agree or 2 to refuse; cause is empty when agreeing.
		Request request = RequestMaker.getInstance().getUpdateApplyRequest(applyList, verify, cause, orgId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UpdateApplyResponse>() {

			@Override
			public void onComplete(final UpdateApplyResponse result, String resultString) {
				doDealWithResult(new BaseActivity.IOnDealResult() {
					
					@Override
					public void doResult() {
						// The toast text follows verify, so any value other than 1 reads as a
						// refusal.
						customToastDialog(verify == 1 ? "同意成功" : "拒绝成功");
						// Reloads page 1 of the tab shown now, dropping handled applications and
						// their check states.
						onRefresh();
					}
				}, result);
			}
		});
	}

	@Override
	public void onClickDeleteListener(final String userId) {
		// Deletes at once, without the confirm dialog that delClick shows.
		delMember(userId,bean.orgId);
	}
	
	//确认删除的对话框
	private void showExitDialog(final String userId) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("您确定要删除圈子下所选择的成员吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button deletes; the negative one has no listener and
						// just closes.
						delMember(userId,bean.orgId);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}
	
	//删除圈子成员
	private void delMember(String uList ,String orgId)
	{
		// uList is a single member id or the comma-joined ids from delClick.
		Request request = RequestMaker.getInstance().getDelMemberRequest(uList,orgId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<DelNoteResponse>() {

			@Override
			public void onComplete(final DelNoteResponse result, String resultString) {
				doDealWithResult(new BaseActivity.IOnDealResult() {
					
					@Override
					public void doResult() {
						customToastDialog("删除成功");
						onRefresh();
					}
				}, result);
			}
		});
	}

	@Override
	public void updateCheck(int position,boolean isChecked) {
		// position indexes approveList, the same list notifyData handed to the adapter; set stores
		// the same object back.
		ApproveManagerBean bean = approveList.get(position);
		bean.select = isChecked;
		approveList.set(position, bean);
	}

	@Override
	public void updateMemberCheck(int position, boolean isChecked) {
		MemberManagerUserBean bean = memberList.get(position);
		bean.select = isChecked;
		memberList.set(position, bean);
	}

	@Override
	public void onClickRightImage() {
		showPop();
	}
	
	//显示修改圈子信息的PopWindow
	private void showPop() {
		// A new popup is built on each tap of the right icon.
		modifyCirclePopWindow = new ModifyCirclePopWindow(this);
		modifyCirclePopWindow.setModifyCirclePopWindowClickListener(new ModifyCirclePopWindow.OnModifyCirclePopWindowClickListener() {
			
			@Override
			public void onClickCancle() {
				// This callback, despite its name, opens the edit screen with the circle's current
				// name, note and id.
				Bundle bundle=new Bundle();
				bundle.putString("orgName", bean.orgName);
				bundle.putString("orgNote", bean.orgNote);
				bundle.putString("orgId", bean.orgId);
				Intent it=new Intent(ActivityCircleManagerContent.this,ActivityUpdateCircleInfo.class);
				it.putExtra("bundle", bundle);
				// Request code 10 is not checked in onActivityResult.
				startActivityForResult(it, 10);	//发起startActivity，并且返回结果，请接收一下
				modifyCirclePopWindow.dismiss();
				modifyCirclePopWindow=null;
			}
		});
		modifyCirclePopWindow.showAsDropDown(commonTopBar, getScreenWidth(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 20 counts; any other return leaves the header as it was.
		if(resultCode == 20)//得到返回值
		{
			if(intent != null)
			{
				// The edit screen must return a Bundle under "bundle" holding orgName and orgNote.
				Bundle bundle = intent.getBundleExtra("bundle");
				bean.orgName = bundle.getString("orgName");
				bean.orgNote = bundle.getString("orgNote");
				
				// Re-runs initTop so the header shows the edited name and note.
				initTop();
			}
		}
	}
	
}
