/*
 * Drives a walking-circle detail screen with two tabs, a paged post list and a paged member
 * ranking, plus up to three pinned posts and a sign-in button. initView reads the circle bean and
 * the creator/member flags from the starting intent, then sets up the header and both lists. It
 * requests the pinned posts and selects the posts tab, which triggers the first refresh. onRefresh
 * and onLoadMore route on bNote to either the post and post-count requests or the ranking request.
 * Both lists share currentPage and bAutoRequest, and each response ends in notifyData. Broadcast
 * listeners registered in initView refresh the screen and are removed in onDestroy.
 */
package com.brameria.pedometer.vipserver.activity.walkCircle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.rank.bean.RankingList;
import com.brameria.pedometer.rank.response.UserRankingResponse;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.adapter.CircleRankAdapter;
import com.brameria.pedometer.vipserver.adapter.WalkCirclePostAdapter;
import com.brameria.pedometer.vipserver.bean.DelNoteResponse;
import com.brameria.pedometer.vipserver.bean.InputConfirmInfoResponse;
import com.brameria.pedometer.vipserver.bean.SelectOrgDetailResponse;
import com.brameria.pedometer.vipserver.bean.SetNoteTopResponse;
import com.brameria.pedometer.vipserver.bean.StrangerLookContentResponse;
import com.brameria.pedometer.vipserver.bean.WalkCircleIsSignResponse;
import com.brameria.pedometer.vipserver.bean.WalkCircleNoteResponse;
import com.brameria.pedometer.vipserver.bean.WalkCirclePostBean;
import com.brameria.pedometer.vipserver.bean.WalkCircleSignResponse;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserApplyRecordResponse;
import com.brameria.pedometer.vipserver.dialog.ApplyResultDialog;
import com.brameria.pedometer.vipserver.dialog.InputConfirmInfoDialog;
import com.brameria.pedometer.vipserver.dialog.SelectJoinWalkCircleDialog;
import com.brameria.pedometer.vipserver.dialog.WalkCircleDetailPopWindow;
import com.brameria.pedometer.vipserver.view.PostTopView;
import com.brameria.pedometer.vipserver.view.SelectRankWithDateView;
import com.brameria.pedometer.vipserver.view.WalkCircleDetailTopView;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * This one instance is the listener for both XListViews, the post list's item clicks, the
 * adapter's pin button, the creator top bar's right image, the three pinned-post views and the
 * ranking date selector.
 */
public class ActivityCircleDetail extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CommonTopBar.OnClickRightImageListener,
		WalkCirclePostAdapter.OnClickTopListener, PostTopView.OnPostTopViewClickListener, SelectRankWithDateView.OnSelectRankWithDateClickListener

{
	@ViewInject(R.id.iv_left_back)
	private ImageView iv_left_back;
	@ViewInject(R.id.iv_right_write)
	private ImageView iv_right_write;
	@ViewInject(R.id.iv_right_exit)
	private ImageView iv_right_exit;
	
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.rl_common_top_bar)
	private RelativeLayout rl_common_top_bar;
	
	
	@ViewInject(R.id.listview_note)
	private XListView listview_note;
	private WalkCirclePostAdapter walkCirclePostAdapter;
	
	/**
	 * True while the posts tab is active and false on the ranking tab. It decides which request
	 * onRefresh and onLoadMore send, and which adapter notifyData updates.
	 */
	private boolean bNote = true;
	
	@ViewInject(R.id.tv_note_switch)
	private TextView tv_note_switch;
	@ViewInject(R.id.tv_rank_switch)
	private TextView tv_rank_switch;
	
	@ViewInject(R.id.approve_view)
	private View approve_view;
	
	@ViewInject(R.id.member_view)
	private View member_view;
	
	@ViewInject(R.id.listview_rank)
	private XListView listview_rank;
	/**
	 *  圈子详情头部：签到、名称、帖子数
	 */
	@ViewInject(R.id.walkcircle_detail_topview)
	private WalkCircleDetailTopView walkcircle_detail_topview;
	@ViewInject(R.id.pb_walk_circle)
	private ProgressBar pb_walk_circle;
	@ViewInject(R.id.rl_rank)
	private RelativeLayout rl_rank;
	
	@ViewInject(R.id.top_one)
	private PostTopView top_one;
	@ViewInject(R.id.top_two)
	private PostTopView top_two;
	@ViewInject(R.id.top_three)
	private PostTopView top_three;
	
	@ViewInject(R.id.rank_date)
	private SelectRankWithDateView rank_date;
	
	
	/**
	 * Filled in dealLogicBeforeInitView. Index i shows topPostList entry i, and whichOneView maps
	 * a clicked view back to that same index.
	 */
	private PostTopView[] arrPostTopView;
	/**
	 * The circle taken from the starting intent. Its orgId is used by nearly every request on this
	 * screen.
	 */
	private WalkingCircleOrgBean bean;
	private List<WalkCirclePostBean> walkCirclePostBeansList;
	/**
	 * Read from the intent bundle. It picks which top bar is shown, whether the pop menu and the
	 * cancel-pin buttons are available, and it is also passed to both adapters.
	 */
	private boolean bMeCreate = true;
	/**
	 * onRefresh sets this to 1 and onLoadMore increments it. Both lists share it, and a response
	 * for page 1 replaces the list while any later page appends to it.
	 */
	private int currentPage = 0;
	/**
	 * Passed to doDealWithResult by both list responses and set false after the first response is
	 * handled, so only the first load runs with it true.
	 */
	private boolean bAutoRequest = true;
	
	private boolean isJoin = true;
	/**
	 * The post most recently opened from the list. The comment-count broadcast updates its
	 * replyNum in place.
	 */
	private WalkCirclePostBean clickBean;
	
	private CircleRankAdapter circleRankAdapter;
	
	private List<RankingList> userList;
	
	/**
	 * Sent as the ranking calculation type. It is reset to 1 when the ranking tab is opened and
	 * changed by onSelectWhich.
	 */
	private int currentDate = 1;
	
	private WalkCircleDetailPopWindow walkCircleDetailPopWindow = null;
	private SelectJoinWalkCircleDialog selectJoinWalkCircleDialog = null;
	private InputConfirmInfoDialog inputConfirmInfoDialog = null;
	private ApplyResultDialog applyResultDialog = null;
	
	/**
	 * Pinned posts returned by getTopPost. Entry i feeds arrPostTopView[i].
	 */
	private List<WalkCirclePostBean> topPostList;
	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_circle_detail);
		// Fills every @ViewInject field and binds the @OnClick methods. Any method that reads
		// those fields needs this to have run first.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		// The array is built from the injected views, so it is only valid once injection has
		// filled top_one, top_two and top_three.
		arrPostTopView = new PostTopView[]{top_one,top_two,top_three};
		for(PostTopView postTopView:arrPostTopView)
		{
			postTopView.setPostTopViewClickListener(this);
		}
		rank_date.setSelectRankWithDateClickListener(this);
	}

	@Override
	public void initView()
	{
		 // The bundle carries the circle under "bean", the creator flag under "bMeCreate" and the
		 // member flag under "join".
		 Bundle bundle = getIntent().getBundleExtra("bundle");
		 if (null != bundle)
		 {
			bean = (WalkingCircleOrgBean) bundle.getSerializable("bean");
			bMeCreate = bundle.getBoolean("bMeCreate");
			isJoin = bundle.getBoolean("join");
			// initHeadData reads bean, bMeCreate and isJoin, so those three must be assigned
			// before it runs.
			initHeadData();
			getTopPost(bean.orgId);
		}
		initNoteListView();
		initRankListView();
		// getTopPost's response handler later replaces this list with the server's list.
		topPostList = new ArrayList<WalkCirclePostBean>();
		// Selects the posts tab and issues the first refresh. Passing null works because the
		// handler never reads its view argument.
		noteSwitchClick(null);
		// Sign-in status is only checked for the creator or a member. Visitors keep the apply
		// background that initHeadData set.
		if(bMeCreate || isJoin)
		{
			getWhetherSign(bean.orgId,Integer.valueOf(softApplication.getUser_2().user.uid));
		}
		
		registReceiver();
	}

	private void initNoteListView()
	{
		walkCirclePostBeansList = new ArrayList<WalkCirclePostBean>();
		walkCirclePostAdapter = new WalkCirclePostAdapter(this);
		listview_note.setAdapter(walkCirclePostAdapter);
		// Only pull-to-refresh is enabled here. Loading more pages goes through onLoadMore.
		listview_note.setPullLoadEnable(false);
		listview_note.setPullRefreshEnable(true);
		listview_note.setOnItemClickListener(this);
		listview_note.setOnItemLongClickListener(this);
		listview_note.setXListViewListener(this);
		walkCirclePostAdapter.setOnClickTopListener(this);
	}
	private void initRankListView()
	{
		userList = new ArrayList<RankingList>();
		circleRankAdapter = new CircleRankAdapter(this);
		listview_rank.setAdapter(circleRankAdapter);
		listview_rank.setPullLoadEnable(false);
		listview_rank.setPullRefreshEnable(true);
		listview_rank.setXListViewListener(this);
	}
	private void getNoteData()
	{
		// Requests 10 posts for the page held in currentPage.
		Request request = RequestMaker.getInstance().getMainNoteRequest(bean.orgId,currentPage,10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WalkCircleNoteResponse>()
		{
			@Override
			public void onComplete(final WalkCircleNoteResponse result, String resultString)
			{
				pb_walk_circle.setVisibility(View.INVISIBLE);
				// Clears the old posts before the result is examined, so a first-page response
				// always discards what was listed before.
				if(currentPage == 1){
					walkCirclePostBeansList.clear();
				}
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						// Page 1 takes the response list as the new list, while any later page
						// appends to the existing one.
						if (currentPage == 1)
						{
							walkCirclePostBeansList = result.beanList;
						}
						else
						{
							walkCirclePostBeansList.addAll(result.beanList);
						}
					}
				}, result, result == null ? null : result.beanList, listview_note, currentPage, bAutoRequest);
				// Runs whether or not doResult ran, so the adapter always shows the list's current
				// state afterwards.
				notifyData();
				bAutoRequest = false;
			}
		});
	}
	
	/**
	 * Pushes whichever list belongs to the active tab into its adapter, along with the creator and
	 * member flags. A null list leaves that adapter untouched.
	 */
	private void notifyData()
	{
		if(bNote){
			if (walkCirclePostBeansList!=null) {
				walkCirclePostAdapter.setItemList(walkCirclePostBeansList);
				walkCirclePostAdapter.setIsMeCreate(bMeCreate);
				walkCirclePostAdapter.setIsMeJoin(isJoin);
				walkCirclePostAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			if(userList!=null)
			{
				circleRankAdapter.setItemList(userList);
				circleRankAdapter.setIsMeCreate(bMeCreate);
				circleRankAdapter.setIsMeJoin(isJoin);
				if(currentPage == 1)
				{
					// Re-attaching the adapter on the first ranking page makes the list redraw
					// from the top after a refresh or a date change.
					listview_rank.setAdapter(circleRankAdapter);
				}
				circleRankAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initHeadData()
	{
		// The creator gets the CommonTopBar, whose right image opens the pop menu. Everyone else
		// gets rl_common_top_bar with its write and exit icons.
		if (bMeCreate)
		{
			rl_common_top_bar.setVisibility(View.GONE);
			this.common_top_bar.setTitle("走步圈");
			this.common_top_bar.setRightToGone(true, false);
			this.common_top_bar.setRightImage(R.drawable.yuand_top_walk);
			this.common_top_bar.setOnClickRightImageListener(this);
			
			
		}
		else
		{
			this.common_top_bar.setVisibility(View.GONE);
		}
		if (bean!=null)
		{
			walkcircle_detail_topview.setData(bean);
		}
		// A visitor who neither created nor joined the circle loses the write and exit icons. The
		// sign button shows the apply image, and sign() sends such users down the join-application
		// path.
		if(!bMeCreate && !isJoin)
		{
			iv_right_write.setVisibility(View.GONE);
			iv_right_exit.setVisibility(View.GONE);
			walkcircle_detail_topview.setName(bean.nickName);
			walkcircle_detail_topview.setSignBackgroundResource(R.drawable.walk_circle_apply);
			
			
			
		}
		// For this one fixed orgId the sign-in control is hidden.
		if(bean.orgId.equals("20201231235959882"))
		{
			walkcircle_detail_topview.setSignVisibility(View.GONE);
		}
	}

	@Override
	public void onClickEvent(View v)
	{
	}

	private void setPostTopViewDefaultVisible()
	{
		for(PostTopView view :arrPostTopView)
		{
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides all three pinned views, then shows one per non-null pinned post, but only while the
	 * posts tab is active, so they stay hidden on the ranking tab. The cancel-pin control is shown
	 * only to the creator.
	 */
	private void initTopPost()
	{
		setPostTopViewDefaultVisible();
		//最多3条指定帖子
		if(bNote){
			for (int i=0;i<topPostList.size();i++)
			{
				if(topPostList.get(i)!=null)
				{
					arrPostTopView[i].setVisibility(View.VISIBLE);
					arrPostTopView[i].setTopName(topPostList.get(i).postTitle);
					if(bMeCreate)
					{
						arrPostTopView[i].setCancelTopVisible(View.VISIBLE);
					}
				}
			}
			
		}
		
	}

	@Override
	public void dealLogicAfterInitView()
	{
		
	}

	private void setSwitchPic(){
		
		// The progress bar is shown on every tab switch and hidden again by the first list
		// response.
		pb_walk_circle.setVisibility(View.VISIBLE);
		tv_note_switch.setTextColor(bNote?getResources().getColor(R.color.walk_switch_on):
			getResources().getColor(R.color.walk_switch_off));
		
		tv_rank_switch.setTextColor(!bNote?getResources().getColor(R.color.walk_switch_on):
			getResources().getColor(R.color.walk_switch_off));
		
		approve_view.setVisibility(bNote?View.VISIBLE:View.GONE);
		member_view.setVisibility(!bNote?View.VISIBLE:View.GONE);
	}
	private void setXlistViewVisible(){
		rl_rank.setVisibility(bNote?View.GONE:View.VISIBLE);
		listview_note.setVisibility(!bNote?View.GONE:View.VISIBLE);
	}
	@OnClick(R.id.rl_note_switch)
	public void noteSwitchClick(View v){
		bNote = true;
		clickSwitch();
		// Refreshing here reloads the posts page 1 and the post count.
		onRefresh();
	}
	
	@OnClick(R.id.rl_rank_switch)
	public void rankSwitchClick(View v){
		bNote = false;
		clickSwitch();
		// Switching to the ranking tab always restarts at calculation type 1, with the matching
		// selector background set before the request goes out.
		currentDate = 1;
		rank_date.setSelectDayRankBackground();
		onRefresh();
	}
	
	private void clickSwitch(){
		setSwitchPic();
		setXlistViewVisible();
		// Called after bNote changes, so the pinned views get hidden on the ranking tab and
		// restored on the posts tab.
		initTopPost();
	}
	
	@OnClick(R.id.iv_left_back)
	public void returnClick(View v){
		finish();
	}
	
	@OnClick(R.id.iv_right_write)
	public void rightClick(View v){
		Bundle bundle = new Bundle();
		bundle.putString("orgId", bean.orgId);
		// Opens the post-writing screen for this circle.
		CommonUtil.turnToAct(this,ActivityPublicNote.class,bundle);
	}
	
	
	/**
	 * uList is passed straight to the member-removal request. On success the user sees a toast,
	 * broadcast 10034 is sent and this screen closes.
	 */
	private void delMember(String uList,String orgId)
	{
		Request request = RequestMaker.getInstance().getDelMemberRequest(uList,orgId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<DelNoteResponse>()
		{
			@Override
			public void onComplete(final DelNoteResponse result, String resultString)
			{
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						customToastDialog("退出成功");
						CommonReceiver.getInstance().sendBroadCast(ActivityCircleDetail.this, 10034);
						finish();
					}
				}, result);
			}
		});
	}
	
	
	private void showExitDialog(final String userId)
	{
		// The request is sent only when the positive button is pressed. The negative button just
		// closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("退出圈子后,您将被移除出圈子,不再在圈子中显示,是否确定退出该圈子？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						delMember(userId, bean.orgId);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}
	@OnClick(R.id.iv_right_exit)
	public void rightLeftClick(View v){
		showExitDialog(softApplication.getUser_2().user.uid);
	}
	
	/**
	 * Time in milliseconds of the last sign tap that was accepted.
	 */
	private long lastClick;
	@OnClick(R.id.tv_sign)
	public void sign(View v){
		
		// Taps within 6000 ms of the last accepted tap are ignored. For example, with an accepted
		// tap at 10000, a tap at 15000 is dropped (5000 ≤ 6000) and a tap at 16500 is accepted.
		// Dropped taps do not move the window.
		if(System.currentTimeMillis() - lastClick <= 6000){
			return;
		}
		lastClick = System.currentTimeMillis();
		
		// Visitors check for an existing application and may start the join flow, while creators
		// and members send a sign-in.
		if(!bMeCreate && !isJoin)
		{
			getIsExistApply(Integer.valueOf(softApplication.getUser_2().user.uid),bean.orgId);
		}
		else
		{
			setWalkCircleSign(bean.orgId,Integer.valueOf(softApplication.getUser_2().user.uid));
		}
	}
	

	/**
	 * position comes from whichOneView and indexes topPostList. The pinned post opens in the same
	 * post screen that a list item opens.
	 */
	private void TurnTo(int position){
			
		 WalkCirclePostBean walkCirclePostBean = topPostList.get(position);
		 Bundle bundle = new Bundle();
		 bundle.putInt("orgCreateUserId", bean.orgCreateUserId);
		 bundle.putBoolean("isJoin", isJoin);
		 bundle.putSerializable("bean", walkCirclePostBean);
		 CommonUtil.turnToAct(this,ActivityThemeNote.class,bundle);
		
	}
	

	@Override
	public void onRefresh()
	{
		// Every refresh restarts at page 1, which makes the response handlers replace their list.
		currentPage =1;
		if(bNote)
		{
			getNoteData();
			// On the posts tab, the circle detail is fetched as well so the post count in the
			// header stays current.
			getOrgDetail();
		}
		else
		{
			getCircleRank(bean.orgId,currentDate);
		}
		
	}

	@Override
	public void onLoadMore()
	{
		// Moves to the next page for whichever tab is active. The response then appends to the
		// current list.
		currentPage++;
		if(bNote)
		{
			getNoteData();
			getOrgDetail();
		}
		else
		{
			getCircleRank(bean.orgId,currentDate);
		}
	}
	/**
	 * If an application record already exists the user is told to wait. Otherwise the chain runs
	 * joinIsOrNoDialog, then the note dialog, then the application request, then joinResult.
	 */
	private void getIsExistApply(int userId,String orgId)
	{
		Request request = RequestMaker.getInstance().getIsExistApplyRequest(userId,orgId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WalkingCircleUserApplyRecordResponse>()
		{
			@Override
			public void onComplete(final WalkingCircleUserApplyRecordResponse result, String resultString)
			{
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						if(result.bean!=null)
						{
							customToastDialog("您已经向该圈子申请过，请耐心等待审核");
						}
						else
						{
							joinIsOrNoDialog(bean.orgId);
						}
					}
				}, result);
			}
		});
	}
	
	private void getCircleRank(String orgId,int caltype)
	{
		// Requests 10 ranking rows for currentPage, with caltype taken from currentDate.
		Request request = RequestMaker.getInstance().getCircleRankRequest(orgId, 10, currentPage, caltype);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UserRankingResponse>()
		{
			@Override
			public void onComplete(final UserRankingResponse result, String resultString)
			{
				pb_walk_circle.setVisibility(View.INVISIBLE);
				// As with posts, page 1 clears the old rows before the response is examined.
				if(currentPage == 1){
					userList.clear();
				}
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						if (currentPage == 1)
						{
							userList = result.rankingList;
						}
						else
						{
							userList.addAll(result.rankingList);
						}
						// Ranks are recomputed over the whole merged list after every page, so
						// appended rows continue the numbering.
						sortRank();
					}
				}, result, result == null ? null : result.rankingList, listview_rank, currentPage, bAutoRequest);
				notifyData();
				bAutoRequest = false;
			}
		});
		
	}
	
	/**
	 * Writes each row's display rank into its captcha field. A row takes its position plus one
	 * unless its credits equal the previous row's, in which case it copies that rank. For example,
	 * credits 900, 800, 800, 700 give "1", "2", "2", "4". Ties are only detected between
	 * neighbouring rows.
	 */
	private void sortRank()
	{
		if(userList!=null && userList.size()>0)
		{
			userList.get(0).captcha = "1";
			for(int i=1;i<userList.size();i++)
			{
				RankingList rankingList = userList.get(i);
				if(userList.get(i).credits.compareTo(userList.get(i-1).credits)!=0)
				{
					rankingList.captcha = ""+(i+1);
				}
				else
				{
					rankingList.captcha = ""+Integer.parseInt(userList.get(i-1).captcha);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(bNote)
		{
			// List position 0 is skipped and position n maps to index n-1. For example, position 3
			// opens element 2, and only when the list holds at least 3 posts.
			if(walkCirclePostBeansList!=null && position>0 && walkCirclePostBeansList.size()>=position){
				// Kept so that a later comment-count broadcast can update this same element.
				clickBean = walkCirclePostBeansList.get(position-1);
				 Bundle bundle = new Bundle();
				 bundle.putInt("orgCreateUserId", bean.orgCreateUserId);
				 bundle.putBoolean("isJoin", isJoin);
				 bundle.putSerializable("bean", clickBean);
				 CommonUtil.turnToAct(this,ActivityThemeNote.class,bundle);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Returning false leaves long presses unconsumed.
		return false;
	}
	@Override
	public void onClickRightImage()
	{
		showPop();
	}
	
	
	/**
	 * The menu label reflects the current publicStatus (0 gives the first wording). Each choice
	 * dismisses the menu and clears the field.
	 */
	private void showPop()
	{
		walkCircleDetailPopWindow = new WalkCircleDetailPopWindow(this,bean.publicStatus==0?"允许陌生人查看内容" : "不允许陌生人查看内容");
		walkCircleDetailPopWindow.setWalkCircleDetailPopWindowClickListener(new WalkCircleDetailPopWindow.OnWalkCircleDetailPopWindowClickListener()
		{
			@Override
			public void onCreateCircleClick()
			{
				Bundle bundle = new Bundle();
				bundle.putString("orgId", bean.orgId);
				CommonUtil.turnToAct(ActivityCircleDetail.this,ActivityPublicNote.class,bundle);
				walkCircleDetailPopWindow.dismiss();
				walkCircleDetailPopWindow = null;
			}
			@Override
			public void onAgreeStrangerClick(final TextView tv_agree_stranger)
			{
				// Sends the opposite status: 0 becomes 1 and any other value becomes 0.
				StrangerLookCircleContent(bean.publicStatus == 0 ? 1 : 0,bean.orgId,tv_agree_stranger);
				walkCircleDetailPopWindow.dismiss();
				walkCircleDetailPopWindow = null;
			}
		});
		// Anchored to whichever top bar initHeadData left visible.
		walkCircleDetailPopWindow.showAsDropDown(bMeCreate?common_top_bar:rl_common_top_bar,getScreenWidth(), 0);
	}
	
	private void StrangerLookCircleContent(final int status,String orgId ,final TextView tvLook)
	{
		Request request = RequestMaker.getInstance().getStrangerLookContent(status, orgId);
		// The label is not clickable while the request is pending.
		tvLook.setClickable(false);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<StrangerLookContentResponse>()
		{
			@Override
			public void onComplete(final StrangerLookContentResponse result, String resultString)
			{
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						tvLook.setClickable(true);
						// The bean and its label change only after the server accepts the change.
						// Broadcast 10034 is then sent to other listeners.
						bean.publicStatus = status;
						tvLook.setText(bean.publicStatus == 0 ? "允许陌生人查看内容" : "不允许陌生人查看内容");
						CommonReceiver.getInstance().sendBroadCast(ActivityCircleDetail.this, 10034);
					}
				}, result);
			}
		});
	}
	
	/**
	 * Only the post count in the header is refreshed from the circle detail.
	 */
	private void getOrgDetail()
	{
		Request request = RequestMaker.getInstance().getOgrDetailRequest(bean.orgId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SelectOrgDetailResponse>()
		{
			@Override
			public void onComplete(final SelectOrgDetailResponse result, String resultString)
			{
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						if(result.bean!=null)
						{
							//更新帖子数量
							walkcircle_detail_topview.setNum(""+result.bean.postNum);
						}
					}
				}, result);
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		removeListener();
	}

	@Override
	public void itemTop(int postId)
	{
		// The adapter's pin button always pins (isTop 1). Unpinning goes through canclePostTop
		// instead.
		setNoteTop(postId, 1,bean.orgId);
	}
	
	/**
	 * isTop picks between the pin and unpin toasts. On success both the pinned posts and the list
	 * are reloaded so the two stay consistent.
	 */
	private void setNoteTop(final int postId,final int isTop,String orgId)
	{
		Request request = RequestMaker.getInstance().setNoteTopRequest(postId, isTop, orgId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SetNoteTopResponse>()
		{
			@Override
			public void onComplete(final SetNoteTopResponse result, String resultString)
			{
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						customToastDialog(isTop == 1 ? "置顶成功" : "取消置顶成功");
						getTopPost(bean.orgId);
						onRefresh();
					}
				}, result);
			}
		});
	}
	
	private void setWalkCircleSign(String orgId,int userId)
	{
		Request request = RequestMaker.getInstance().setWalkCircleSign(orgId,userId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WalkCircleSignResponse>()
		{
			@Override
			public void onComplete(final WalkCircleSignResponse result, String resultString)
			{
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						customToastDialog("签到成功");
						// After a successful sign-in, the button shows the signed image and stops
						// taking clicks.
						walkcircle_detail_topview.setSignBackgroundResource(R.drawable.signed);
						walkcircle_detail_topview.setSignClickable(false);
					}
				}, result);
			}
		});
	}
	
	private void getWhetherSign(String orgId,int signUserId)
	{
		Request request = RequestMaker.getInstance().getWalkCircleIsSignRequest(orgId, signUserId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WalkCircleIsSignResponse>()
		{
			@Override
			public void onComplete(final WalkCircleIsSignResponse result, String resultString)
			{
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						// A non-null record means the user has already signed in, so the button is
						// shown as signed and disabled.
						if(result.bean!=null)
						{
							walkcircle_detail_topview.setSignBackgroundResource(R.drawable.signed);
							walkcircle_detail_topview.setSignClickable(false);
						}
					}
				}, result);
			}
		});
	}
	
	
	private void getTopPost(String orgId)
	{
		Request request = RequestMaker.getInstance().getTopPost(orgId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WalkCircleNoteResponse>()
		{
			@Override
			public void onComplete(final WalkCircleNoteResponse result, String resultString)
			{
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						// A null list leaves the current pinned posts and views unchanged.
						if(result.beanList!=null)
						{
							topPostList.clear();
							topPostList = result.beanList;
							initTopPost();
						}
					}
				}, result);
			}
		});
	}
	
	private void joinIsOrNoDialog(final String orgId){
		// Both buttons dismiss the dialog and clear the field. Only OK moves on to the note
		// dialog.
		selectJoinWalkCircleDialog = new SelectJoinWalkCircleDialog(this, R.style.dialog);
		selectJoinWalkCircleDialog.setSelectJoinWalkCircleClickListener(new SelectJoinWalkCircleDialog.OnSelectJoinWalkCircleClickListener()
		{
			@Override
			public void onClickOk()
			{
				selectJoinWalkCircleDialog.dismiss();
				selectJoinWalkCircleDialog = null;
				inputConfirmInfo(orgId);
			}

			@Override
			public void onClickCancle()
			{
				selectJoinWalkCircleDialog.dismiss();
				selectJoinWalkCircleDialog = null;
			}
		});
		selectJoinWalkCircleDialog.show();
	}
	
	private void inputConfirmInfo(final String orgId){
		inputConfirmInfoDialog = new InputConfirmInfoDialog(this,R.style.dialog);
		inputConfirmInfoDialog.setInputConfirmInfoClickListener(new InputConfirmInfoDialog.OnInputConfirmInfoClickListener()
		{
			@Override
			public void onClickOk(EditText content)
			{
				inputConfirmInfoDialog.dismiss();
				inputConfirmInfoDialog = null;
				// An empty or blank note is replaced by a default message built from the user's
				// real name before it is sent.
				if(StringUtil.isNullOrEmpty(content.getText().toString().trim()))
				{
					content.setText("我是"+softApplication.getUser_2().user.realname+",申请加入该圈子");
				}
				inputConfirmInfo(Integer.valueOf(softApplication.getUser_2().user.uid), orgId,content.getText().toString().trim());
			}

			@Override
			public void onClickCancle()
			{
				inputConfirmInfoDialog.dismiss();
				inputConfirmInfoDialog = null;
			}
		});
		inputConfirmInfoDialog.show();
	}
	
	/**
	 * Sends the join application with the user's numeric id. On success the result dialog is
	 * shown.
	 */
	private void inputConfirmInfo(int userId,String orgId,String note){
		Request request = RequestMaker.getInstance().inputConfirmInfo(userId, orgId, note);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<InputConfirmInfoResponse>()
		{
			@Override
			public void onComplete(final InputConfirmInfoResponse result, String resultString)
			{
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						joinResult();
					}
				}, result);
			}
		});
	}
	
	private void joinResult(){
		applyResultDialog = new ApplyResultDialog(this, R.style.dialog);
		applyResultDialog.setApplyResultClickListener(new ApplyResultDialog.OnApplyResultClickListener()
		{
			@Override
			public void onClickOk()
			{
				applyResultDialog.dismiss();
				applyResultDialog = null;
			}
		});
		applyResultDialog.show();
	}

	@Override
	public void turnToDetail(PostTopView postTopView)
	{
		TurnTo(whichOneView(postTopView));
	}

	@Override
	public void canclePostTop(PostTopView postTopView)
	{
		// Unpins the post shown in the tapped view by sending isTop 0 for the post at the same
		// index.
		setNoteTop(topPostList.get(whichOneView(postTopView)).postId, 0, bean.orgId);
	}
	

	/**
	 * Matches by reference against the three pinned views and returns 0 to 2, or -1 for any other
	 * view.
	 */
	private int whichOneView(PostTopView postTopView)
	{
		int i;
		for(i=0;i<arrPostTopView.length;i++)
		{
			if(postTopView == arrPostTopView[i])
			{
				return  i;
			}
		}
		return -1;
	}

	@Override
	public void onSelectWhich(int date)
	{
		// Changing the ranking date restarts at page 1 with the new calculation type.
		currentDate = date;
		onRefresh();
	}

	/**
	 * 10031 triggers a full refresh, 10032 updates a post's reply count and 10033 reloads both the
	 * pinned posts and the list. onDestroy removes all three by the same codes.
	 */
	private void registReceiver()
	{
		CommonReceiver.getInstance().setIReceiverListener(freshWalkCircleNote, 10031);
		CommonReceiver.getInstance().setIReceiverListener(freshWalkCircleCommentNum, 10032);
		CommonReceiver.getInstance().setIReceiverListener(freshWalkCircleDelNote, 10033);
	}
	private void removeListener()
	{
		CommonReceiver.getInstance().removeListener(10031);
		CommonReceiver.getInstance().removeListener(10032);
		CommonReceiver.getInstance().removeListener(10033);
	}
	
	private CommonReceiver.IReceiverListener freshWalkCircleDelNote = new CommonReceiver.IReceiverListener()
	{
		@Override
		public void doAfterReceived(Intent intent)
		{
			// Pinned posts are reloaded too, since the removed post may have been one of them.
			getTopPost(bean.orgId);
			onRefresh();
		}
	};
	
	private CommonReceiver.IReceiverListener freshWalkCircleCommentNum = new CommonReceiver.IReceiverListener()
	{
		@Override
		public void doAfterReceived(Intent intent)
		{
			// The broadcast's "bundle" extra carries the updated post under "bean". Only its
			// replyNum is copied.
			Bundle bundle = intent.getBundleExtra("bundle");
			WalkCirclePostBean walkCircleNotePostBean = (WalkCirclePostBean) bundle.getSerializable("bean");
			if(walkCircleNotePostBean!=null && clickBean!=null)
			{
				// clickBean is the element taken from walkCirclePostBeansList, so this changes
				// that list entry before the adapter redraws.
				clickBean.replyNum = walkCircleNotePostBean.replyNum;
				if(walkCirclePostAdapter!=null)
				{
					walkCirclePostAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	private CommonReceiver.IReceiverListener freshWalkCircleNote = new CommonReceiver.IReceiverListener()
	{
		@Override
		public void doAfterReceived(Intent intent)
		{
			// Reloads page 1 of the active tab.
			onRefresh();
		}
	};
	
}
