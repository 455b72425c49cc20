/*
 * Shows the walking-circle home screen, with a carousel banner and two tabs over one shared set of
 * state: a paged "new and hot" list and a "my circles" list. isNewHot decides which list is
 * visible, which adapter notifyData fills, whether onRefresh and onLoadMore fetch anything, and
 * what the broadcast reload does. The "my circles" list is built by two chained requests into one
 * list: a -1 marker bean, the circles the user created, a -2 marker bean, then the circles the
 * user viewed. dividePosition records where the -2 marker sits so that onItemClick can tell the
 * sections apart. Tapping a circle the user neither created nor joined starts a chain: membership
 * check, application-record check, then a series of dialogs ending in a join request and a result
 * dialog.
 */
package com.brameria.pedometer.vipserver.activity.walkCircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.network.ServerInterfaceDefinition;
import com.brameria.pedometer.main.dialog.TaskFinishedHintDialog;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.adapter.MyCircleAdapter;
import com.brameria.pedometer.vipserver.adapter.NewHotAdapter;
import com.brameria.pedometer.vipserver.bean.CarouselPictureBean;
import com.brameria.pedometer.vipserver.bean.CarouselPictureResponse;
import com.brameria.pedometer.vipserver.bean.InputConfirmInfoResponse;
import com.brameria.pedometer.vipserver.bean.MyCircleNumberResponse;
import com.brameria.pedometer.vipserver.bean.MyCircleResponse;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserApplyRecordResponse;
import com.brameria.pedometer.vipserver.bean.WalkingCircleUserResponse;
import com.brameria.pedometer.vipserver.dialog.ApplyResultDialog;
import com.brameria.pedometer.vipserver.dialog.InputConfirmInfoDialog;
import com.brameria.pedometer.vipserver.dialog.JoinWalkCircleDialog;
import com.brameria.pedometer.vipserver.dialog.SelectJoinWalkCircleDialog;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.banner.SCBanner;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 走步圈
 */
public class ActivityWalkCircle extends BaseActivity implements CommonTopBar.OnClickRightImageListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Filled by ViewUtils.inject in setContentLayout, so these views are null until that call has
	 * run.
	 */
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;

	@ViewInject(R.id.pb_walk_circle)
	private ProgressBar pb_walk_circle;

	@ViewInject(R.id.listview)
	private XListView listview;

	/**
	 * Second list, used by the "my circles" tab; newHotClick and myCircleClick show one list and
	 * hide the other.
	 */
	@ViewInject(R.id.listview_mywalkcircle)
	private XListView mywalkcircle_listview;

	@ViewInject(R.id.tv_search)
	private TextView tv_search;

	@ViewInject(R.id.tv_new_hot)
	private TextView tv_new_hot;

	@ViewInject(R.id.tv_my_circle)
	private TextView tv_my_circle;

	@ViewInject(R.id.approve_view)
	private View approve_view;

	@ViewInject(R.id.member_view)
	private View member_view;

	@ViewInject(R.id.et_search)
	private TextView et_search;

	/**
	 * initView sets its height, and onResume and onPause start and stop it.
	 */
	@ViewInject(R.id.my_view_pager)
	private SCBanner my_view_pager;

	private NewHotAdapter newHotAdapter;
	private MyCircleAdapter myCircleAdapter;

	/**
	 * The reference itself can be swapped for a list from the server, so notifyData hands the
	 * current list to the adapter each time.
	 */
	private List<WalkingCircleOrgBean> newHotBeanList;
	/**
	 * Layout is [-1 marker, created circles..., -2 marker, viewed circles...]; onItemClick reads
	 * element position - 1 for list position position.
	 */
	private List<WalkingCircleOrgBean> myCircleBeanList;
	private List<CarouselPictureBean> liBeansList;

	/**
	 * Debounce timestamps: lastClick guards the create button (3 s) and itemClick guards item
	 * clicks (2 s); the dialog handlers also reset itemClick, so the 2 s window restarts when a
	 * dialog closes.
	 */
	private long lastClick, itemClick;
	private boolean isNewHot = true;

	/**
	 * List position of the -2 marker; the initial 2 matches the empty layout [-1, -2].
	 */
	private int dividePosition = 2;

	/**
	 * Page number sent for "new and hot"; page 1 replaces the list and later pages append to it;
	 * onRefresh sets it to 1 before the first request.
	 */
	private int currentPage = 0;

	/**
	 * Passed to doDealWithResult with the paging arguments; true for the first "new and hot"
	 * response after the tab is entered, and cleared after each response.
	 */
	private boolean bAutoRequest=true;



	
	/**
	 * Registered in initView under code 10034; it reloads whichever tab is currently active.
	 */
	private CommonReceiver.IReceiverListener CreateWalkCircleAfterFrush = new CommonReceiver.IReceiverListener() {

		@Override
		public void doAfterReceived(Intent intent) {
			
			// myCircleClick(null) repeats the whole tab switch, so the spinner shows again and
			// both "my circles" requests run again.
			if(isNewHot)
				onRefresh();
			else
				myCircleClick(null);
				
			
		}
	};
	
	/**
	 * Each dialog here is created just before it is shown, and its own button handlers dismiss it
	 * and set the field back to null.
	 */
	private TaskFinishedHintDialog taskFinishedHintDialog = null;// 任务完成提示Dialog

	private JoinWalkCircleDialog joinWalkCircleDialog = null;// 写申请信息Dialog

	private SelectJoinWalkCircleDialog selectJoinWalkCircleDialog = null;// 是否加入Dialog

	private InputConfirmInfoDialog inputConfirmInfoDialog = null;// 填写确认信息

	private ApplyResultDialog applyResultDialog = null;// 申请结果

	

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_walk_circle);
		// Must run after setContentView, because injection looks up the views in the inflated
		// layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		common_top_bar.setTitle("走步圈");
		common_top_bar.setRightToGone(true, false);
		// The right image is the create-circle button, handled by onClickRightImage.
		common_top_bar.setRightImage(R.drawable.add_icon);
		common_top_bar.setOnClickRightImageListener(this);

		newHotBeanList = new ArrayList<WalkingCircleOrgBean>();
		myCircleBeanList = new ArrayList<WalkingCircleOrgBean>();
		liBeansList = new ArrayList<CarouselPictureBean>();
		initNewHotListView();
		initMyWalkCircleListView();

		// The cast expects the banner's parent to be a LinearLayout; the height is half the screen
		// width, e.g. 1080 px wide gives 540 px tall, a 2:1 banner.
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) my_view_pager.getLayoutParams();
		params.height = DensityUtil.getScreenWidth(this) / 2;
		my_view_pager.setLayoutParams(params);
		
		CommonReceiver.getInstance().setIReceiverListener(CreateWalkCircleAfterFrush, 10034);
	}

	/** 初始化新曝好Listview */
	private void initNewHotListView() {
		newHotAdapter = new NewHotAdapter(this);
		listview.setAdapter(newHotAdapter);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		// Pull-to-load-more starts disabled; the list view is later passed to doDealWithResult
		// along with each page's data.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
	}

	/** 初始化我走步圈的listview */
	private void initMyWalkCircleListView() {
		myCircleAdapter = new MyCircleAdapter(this);
		mywalkcircle_listview.setAdapter(myCircleAdapter);
		mywalkcircle_listview.setOnItemClickListener(this);
		mywalkcircle_listview.setXListViewListener(this);
		mywalkcircle_listview.setPullLoadEnable(false);
		// This list has neither pull gesture; it is reloaded only by a tab click or the broadcast
		// listener.
		mywalkcircle_listview.setPullRefreshEnable(false);
	}

	/** 走步圈首页轮播图 */
	private void getImages() {
		Request request = RequestMaker.getInstance().getCarouselPicturesRequest(ServerInterfaceDefinition.OPT_CAROUSELPICTURE);
		common_top_bar.showProgressBar();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<CarouselPictureResponse>() {

			@Override
			public void onComplete(final CarouselPictureResponse result, String resultString) {
				// Dismissed before the result is handled, so the top-bar spinner hides whatever
				// the outcome.
				common_top_bar.dismissProgressBar();
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						// 处理数据
						convertCarouselPictureData(result.beanList);
					}
				}, result);
			}
		});
	}

	/** 处理轮播图数据 */
	private void convertCarouselPictureData(List<String> beans) {
		// Each entry is read as comma-separated fields, and index 1 becomes the image, so every
		// entry needs at least two fields; e.g. "a,b" gives img "b".
		for (int i = 0; i < beans.size(); i++) {
			String[] imageData = beans.get(i).split(",");
			CarouselPictureBean bean = new CarouselPictureBean();
			bean.img = imageData[1];
			liBeansList.add(bean);
		}
		// liBeansList is only appended to; when no entries arrive, the default picture is set and
		// an empty list is still posted.
		if (liBeansList.isEmpty()) {
			my_view_pager.setResImage(R.drawable.walkcircledefaultpic);
		}
		my_view_pager.setPostData(liBeansList);

	}

	@Override
	public void dealLogicAfterInitView() {
		// Carousel and first "new and hot" page are requested together; onRefresh sets currentPage
		// to 1.
		getImages();
		onRefresh();
	}

	/** 查看新曝好圈子 */
	private void getNewHotData() {
		// Page size 10; the last argument is 1 while application task 6 is still pending, else 0.
		Request request = RequestMaker.getInstance().getNewHotRequest(currentPage, 10, 
				SoftApplication.softApplication.isHaveTask(6) ? 1 : 0);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MyCircleResponse>() {

			@Override
			public void onComplete(final MyCircleResponse result, String resultString) {
				pb_walk_circle.setVisibility(View.INVISIBLE);
				// Cleared before doDealWithResult, so a refresh whose data step does not run
				// leaves the list empty once notifyData runs.
				if (currentPage == 1) {
					newHotBeanList.clear();
				}
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						if (currentPage == 1) {
							// Page 1 takes the server's list object itself, so a null beanList
							// makes the field null; notifyData skips a null list.
							newHotBeanList = result.beanList;
						} else {
							newHotBeanList.addAll(result.beanList);
						}

						// A completeStatus of 0 or 1 marks advanced task 6 as finished in the
						// application.
						if (result.completeStatus == 0 || result.completeStatus == 1) {
							softApplication.setAdvancedTaskFinish(6);
						}
					}
				}, result, result != null ? result.beanList : null, listview, currentPage,bAutoRequest);
				// Runs outside the data callback, so the cleared or updated list reaches the
				// adapter either way.
				notifyData();
				
				bAutoRequest = false;
			}

		});

	}

	/** 查看走步圈1次进阶任务已完成 */
	private void lookCircleTaskFinished() {
		exitLookCircleTaskFinishedDialog();
		taskFinishedHintDialog = new TaskFinishedHintDialog(this, R.style.dialog, "\"查看走步圈1次\"进阶任务已完成");
		taskFinishedHintDialog.setOnTaskFinishedClickListener(new TaskFinishedHintDialog.ITaskFinishedClickListener() {

			@Override
			public void onClickOk() {
				exitLookCircleTaskFinishedDialog();
			}
		});
		taskFinishedHintDialog.show();
	}

	/** 消除查看走步圈1次进阶任务已完成 */
	private void exitLookCircleTaskFinishedDialog() {
		// The null check lets this run when no dialog is open; nulling lets the next call build a
		// fresh dialog.
		if (taskFinishedHintDialog != null) {
			taskFinishedHintDialog.dismiss();
			taskFinishedHintDialog = null;
		}
	}

	/**
	 * 刷新数据
	 */
	private void notifyData() {
		// Only the active tab's adapter is updated; the hidden tab is refreshed when it is entered
		// again.
		if (isNewHot) {
			if (newHotBeanList != null) {
				newHotAdapter.setItemList(newHotBeanList);
				newHotAdapter.notifyDataSetChanged();
			}

		} else {
			if (myCircleBeanList != null) {
				myCircleAdapter.setItemList(myCircleBeanList);
				myCircleAdapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onClickRightImage() {
		// The timestamp updates before the request, so taps within 3 s are ignored even if the
		// request fails.
		if (System.currentTimeMillis() - lastClick > 3 * 1000) {
			lastClick = System.currentTimeMillis();
			// Asks the server whether the user may create another circle: code 0 opens the create
			// screen, any other code shows the server's message, and a null result shows the
			// server_error string.
			Request request = RequestMaker.getInstance().createCircleNumbeRequest(softApplication.getUser_2().user.uid);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MyCircleNumberResponse>() {

				@Override
				public void onComplete(MyCircleNumberResponse result, String resultString) {
					if (result != null) {
						if (result.code == 0) {
							CommonUtil.turnToAct(ActivityWalkCircle.this, ActivityCreateWalkCircle.class);
						} else if (result.code == 1) {
							customToastDialog(result.msg);
						} else {
							customToastDialog(result.msg);
						}
					} else {
						customToastDialog(getString(R.string.server_error));
					}
				}

			});

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (System.currentTimeMillis() - itemClick > 2 * 1000) {
			itemClick = System.currentTimeMillis();
			if (isNewHot) {
				// Position p reads index p - 1, so the size check allows p up to the list size.
				if (newHotBeanList != null && newHotBeanList.size() >= position) {

					WalkingCircleOrgBean bean = newHotBeanList.get(position - 1);
					// uid is parsed with Integer.valueOf; the creator opens the detail page as
					// owner without a "join" flag, and anyone else goes through the membership
					// check.
					if (bean.orgCreateUserId == Integer.valueOf(softApplication.getUser_2().user.uid)) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("bMeCreate", true);
						bundle.putSerializable("bean", bean);
						CommonUtil.turnToAct(this, ActivityCircleDetail.class, bundle);
					} else {
						getJoinCircleData(bean);
					}
				}
			} else {
				if (myCircleBeanList != null && myCircleBeanList.size() >= position) {
					// Position 1 is the -1 marker; positions 2 to dividePosition - 1 are created
					// circles, dividePosition is the -2 marker and is ignored, and later positions
					// are viewed circles. Example: with two created circles, positions 2 and 3 are
					// created, 4 is ignored, and 5 onward are viewed.
					if (position < dividePosition && position != 1) {
						WalkingCircleOrgBean bean = myCircleBeanList.get(position - 1);

						turnToCircleDetail(true, true, bean);

					} else if (position > dividePosition) {

						WalkingCircleOrgBean bean = myCircleBeanList.get(position - 1);

						turnToCircleDetail(false, true, bean);

					}

				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Banner auto-play runs only while the screen is in the foreground.
		my_view_pager.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		my_view_pager.stop();
	}

	@Override
	public void onRefresh() {
		// Only the "new and hot" tab pages; resetting to page 1 makes the response replace the
		// list.
		if (isNewHot) {
			currentPage = 1;
			getNewHotData();
		}
	}

	@Override
	public void onLoadMore() {
		if (isNewHot) {
			// The next page's items are appended to newHotBeanList in getNewHotData.
			currentPage++;
			getNewHotData();
		}

	}

	/** 设置顶部切换图片状态 */
	private void setSwitchPic() {
		// Turns both tabs off; the click handler then turns its own tab back on.
		tv_new_hot.setTextColor(getResources().getColor(R.color.walk_switch_off));
		tv_my_circle.setTextColor(getResources().getColor(R.color.walk_switch_off));
		approve_view.setVisibility(View.GONE);
		member_view.setVisibility(View.GONE);

	}

	/** 新曝好按钮 点击事件 */
	@OnClick(R.id.tv_new_hot)
	public void newHotClick(View v) {
		mywalkcircle_listview.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		// Hidden again by the "new and hot" response handler.
		pb_walk_circle.setVisibility(View.VISIBLE);
		setSwitchPic();
		approve_view.setVisibility(View.VISIBLE);
		tv_new_hot.setTextColor(getResources().getColor(R.color.walk_switch_on));
		isNewHot = true;
		// Marks the coming response as the first load after entering the tab.
		bAutoRequest = true;
		onRefresh();
	}

	/** 我的走步圈按钮 点击事件 */
	@OnClick(R.id.tv_my_circle)
	public void myCircleClick(View v) {
		listview.setVisibility(View.GONE);
		mywalkcircle_listview.setVisibility(View.VISIBLE);
		pb_walk_circle.setVisibility(View.VISIBLE);
		setSwitchPic();
		member_view.setVisibility(View.VISIBLE);
		tv_my_circle.setTextColor(getResources().getColor(R.color.walk_switch_on));
		isNewHot = false;
		// Starts the two-request chain that rebuilds myCircleBeanList.
		getMyCreateCircleData();
	}

	/** 搜索按钮 点击事件 */
	@OnClick(R.id.tv_search)
	public void searchCircle(final View v) {

		// Search results replace newHotBeanList, so searching is allowed only while that tab is
		// active.
		if (!isNewHot) {
			customToastDialog("请切换至'最新最热'再搜索");
		} else {
			String orgName = et_search.getText().toString();
			if (!StringUtil.isNullOrEmpty(orgName)) {
				Request request = RequestMaker.getInstance().getSearchRequest(orgName);
				getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MyCircleResponse>() {

					@Override
					public void onComplete(final MyCircleResponse result, String resultString) {
						CommonUtil.closeSoftKeyboard(ActivityWalkCircle.this, v);

						doDealWithResult(new IOnDealResult() {

							@Override
							public void doResult() {
								// An empty result shows a toast and still replaces the list,
								// clearing it; a null list leaves the current list unchanged.
								if (result.beanList != null) {
									if (result.beanList.size() < 1) {
										customToastDialog("没有你想要搜索的圈子");
									}
									newHotBeanList = result.beanList;
									notifyData();
								}
							}
						}, result);
					}
				});
			} else {
				customToastDialog("请输入你想搜索的圈子");
			}
		}
	}

	/**
	 * 区分我的走步圈和我的查看的走步圈
	 * 
	 * @param TAG
	 *            -1 我的走步圈 -2我的查看的走步圈
	 */
	private WalkingCircleOrgBean getBean(int TAG) {
		// Placeholder row with only orgCreateUserId set to TAG; one is placed at the head of each
		// "my circles" section.
		WalkingCircleOrgBean bean = new WalkingCircleOrgBean();
		bean.orgCreateUserId = TAG;
		return bean;
	}

	/** 获取我创建的走步圈 */
	private void getMyCreateCircleData() {
		Request request = RequestMaker.getInstance().getMyCreateCircle(softApplication.getUser_2().user.uid);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MyCircleResponse>() {

			@Override
			public void onComplete(final MyCircleResponse result, String resultString) {
				pb_walk_circle.setVisibility(View.INVISIBLE);
				// The -1 marker is added before doDealWithResult, so the list holds it even when
				// the data step does not run.
				myCircleBeanList.clear();
				myCircleBeanList.add(getBean(-1));
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {

						List<WalkingCircleOrgBean> beanList = result.beanList;

						if (!CommonUtil.isListEmpty(beanList)) {
							myCircleBeanList.addAll(beanList);
						}
						// dividePosition is one past the last created circle in adapter
						// positions. Example: with two created circles the list is [-1 marker,
						// a, b] of size 3, so dividePosition is 4, which is the position the
						// -2 marker lands on next. With no created circles it is 2, matching the
						// layout [-1, -2].
						dividePosition = myCircleBeanList.size() + 1;

						// The -2 marker and the viewed-circles request follow the created circles;
						// chaining the request here keeps viewed circles after the marker.
						myCircleBeanList.add(getBean(-2));
						getMyLookCircleData();

					}
				}, result);
			}
		});

	}

	/** 我查看的走步圈 */
	private void getMyLookCircleData() {
		Request request = RequestMaker.getInstance().getMyLookCircle(softApplication.getUser_2().user.uid);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MyCircleResponse>() {

			@Override
			public void onComplete(final MyCircleResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {

						List<WalkingCircleOrgBean> beanList = result.beanList;
						if (!CommonUtil.isListEmpty(beanList)) {
							myCircleBeanList.addAll(beanList);
						}

						// The adapter is updated only at this last step of the chain, once both
						// sections are in the list.
						if (!CommonUtil.isListEmpty(myCircleBeanList)) {
							notifyData();
						}
					}
				}, result);

			}
		});

	}

	/**
	 * 获取加入走步圈详情
	 * 
	 * @param bean
	 */

	private void getJoinCircleData(final WalkingCircleOrgBean bean) {
		Request request = RequestMaker.getInstance().getJoinCircleInfo(Integer.valueOf(softApplication.getUser_2().user.uid), bean.orgId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WalkingCircleUserResponse>() {

			@Override
			public void onComplete(final WalkingCircleUserResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						// A member opens the detail page as joined; publicStatus 0 means approval
						// is needed, so the code first checks for an existing application; 1 opens
						// the detail page unjoined; any other value does nothing.
						if (result.bean != null) {// 说明已经是该走步圈的成员
							turnToCircleDetail(false, true, bean);
						} else if (bean.publicStatus == 0) {// 需要审核,先获取该用户是否已经申请该走步圈
							getApplyRecord(Integer.valueOf(softApplication.getUser_2().user.uid), bean.orgId);
						} else if (bean.publicStatus == 1) {// 说明,用户可以直接加入该走步圈

							turnToCircleDetail(false, false, bean);
						}
					}
				}, result);
			}
		});
	}

	/** 转向圈子详情 */
	private void turnToCircleDetail(boolean bMeCreate, boolean join, WalkingCircleOrgBean bean) {
		// ActivityCircleDetail receives these keys; the creator path in onItemClick sends only
		// bMeCreate and bean.
		Bundle bundle = new Bundle();
		bundle.putBoolean("bMeCreate", bMeCreate);
		bundle.putBoolean("join", join);
		bundle.putSerializable("bean", bean);
		CommonUtil.turnToAct(this, ActivityCircleDetail.class, bundle);

	}

	/**
	 * 检查是否已经申请该走步圈
	 * 
	 * @param userId
	 * @param orgId
	 */
	private void getApplyRecord(int userId, final String orgId) {
		Request request = RequestMaker.getInstance().getIsExistApplyRequest(userId, orgId);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WalkingCircleUserApplyRecordResponse>() {

			@Override
			public void onComplete(final WalkingCircleUserApplyRecordResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						// 有申请记录,提示用户已经申请过了,
						// 反之,弹出写申请信息的Dialog
						if (result.bean != null) {
							customToastDialog("您已经向该圈子申请过，请耐心等待审核");
						} else {
							joinAlertDialog(orgId);
						}

					}
				}, result);
			}
		});
	}

	/** 填写申请信息的对话框 */
	private void joinAlertDialog(final String orgId) {
		// First step of the chain: application info, then a yes/no choice, then a note, then the
		// join request and a result dialog.
		joinWalkCircleDialog = new JoinWalkCircleDialog(this, R.style.dialog);
		joinWalkCircleDialog.setJoinWalkCircleDialogClickListener(new JoinWalkCircleDialog.OnJoinWalkCircleDialogClickListener() {

			@Override
			public void onClicOk() {
				joinWalkCircleDialog.dismiss();
				joinWalkCircleDialog = null;
				itemClick = System.currentTimeMillis();
				joinIsOrNoDialog(orgId);
			}

			@Override
			public void onClickCancle() {
				joinWalkCircleDialog.dismiss();
				joinWalkCircleDialog = null;
				itemClick = System.currentTimeMillis();

			}
		});
		joinWalkCircleDialog.show();
	}

	/** 填写申请信息 select */
	private void joinIsOrNoDialog(final String orgId) {
		selectJoinWalkCircleDialog = new SelectJoinWalkCircleDialog(this, R.style.dialog);
		selectJoinWalkCircleDialog.setSelectJoinWalkCircleClickListener(new SelectJoinWalkCircleDialog.OnSelectJoinWalkCircleClickListener() {

			@Override
			public void onClickOk() {
				selectJoinWalkCircleDialog.dismiss();
				selectJoinWalkCircleDialog = null;
				itemClick = System.currentTimeMillis();
				inputConfirmInfo(orgId);
			}

			@Override
			public void onClickCancle() {
				selectJoinWalkCircleDialog.dismiss();
				selectJoinWalkCircleDialog = null;
				itemClick = System.currentTimeMillis();

			}
		});
		selectJoinWalkCircleDialog.show();
	}

	/** 填写确认信息 */
	private void inputConfirmInfo(final String orgId) {
		inputConfirmInfoDialog = new InputConfirmInfoDialog(this, R.style.dialog);
		inputConfirmInfoDialog.setInputConfirmInfoClickListener(new InputConfirmInfoDialog.OnInputConfirmInfoClickListener() {

			@Override
			public void onClickOk(EditText content) {
				inputConfirmInfoDialog.dismiss();
				inputConfirmInfoDialog = null;
				itemClick = System.currentTimeMillis();
				// A blank note is replaced with a default sentence built from the user's realname;
				// the note is sent trimmed.
				if (StringUtil.isNullOrEmpty(content.getText().toString().trim())) {
					content.setText("我是" + softApplication.getUser_2().user.realname + ",申请加入该圈子");
				}
				// The three-argument overload sends the join request with the parsed uid.
				inputConfirmInfo(Integer.valueOf(softApplication.getUser_2().user.uid), orgId, content.getText().toString().trim());
			}

			@Override
			public void onClickCancle() {
				inputConfirmInfoDialog.dismiss();
				inputConfirmInfoDialog = null;
				itemClick = System.currentTimeMillis();
			}
		});
		inputConfirmInfoDialog.show();
	}

	/** 执行加入圈子 */
	private void inputConfirmInfo(int userId, String orgId, String note) {
		Request request = RequestMaker.getInstance().inputConfirmInfo(userId, orgId, note);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<InputConfirmInfoResponse>() {

			@Override
			public void onComplete(final InputConfirmInfoResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						// Shows the result dialog; neither list is reloaded here.
						joinResult();
					}
				}, result);
			}
		});

	}

	/** 申请的结果 */
	private void joinResult() {
		// Closing this dialog ends the chain and restarts the 2 s item-click debounce.
		applyResultDialog = new ApplyResultDialog(this, R.style.dialog);
		applyResultDialog.setApplyResultClickListener(new ApplyResultDialog.OnApplyResultClickListener() {

			@Override
			public void onClickOk() {
				applyResultDialog.dismiss();
				applyResultDialog = null;
				itemClick = System.currentTimeMillis();
			}
		});
		applyResultDialog.show();
	}

	

}
