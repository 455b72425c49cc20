/*
 * Entry screen for major walking events: a carousel banner fed from server images, plus two rows
 * that open the event list and an introduction page. BaseActivity's lifecycle drives the order:
 * setContentLayout inflates and injects views, dealLogicBeforeInitView starts the image request,
 * and initView creates the list that the request's callback later appends to. The banner runs only
 * between onResume and onPause.
 */
package com.brameria.pedometer.importantevents.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.network.ServerInterfaceDefinition;
import com.brameria.pedometer.main.activity.ImportanceActivityHelpActivity;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.vipserver.bean.CarouselPictureBean;
import com.brameria.pedometer.vipserver.bean.CarouselPictureResponse;
import com.brameria.pedometer.widget.banner.SCBanner;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 重大活动
 */
public class ActivityWalkEvents extends BaseActivity
{
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;

	@ViewInject(R.id.rl_importance_eventdemo)
	private RelativeLayout walkevent;
	@ViewInject(R.id.rl_importance_walkevent_intro)
	private RelativeLayout walkevent_intro;
	@ViewInject(R.id.my_view_pager)
	private SCBanner my_view_pager;

	/**
	 * Banner items built from the returned image paths; each successful reply appends to this
	 * list.
	 */
	private List<CarouselPictureBean> liBeansList;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_walk_events_before);
		// Injection must follow setContentView, because the annotated ids are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		getImages();
	}

	@Override
	public void initView()
	{
		common_top_bar.setRightToGone(false, false);
		common_top_bar.setTitle("重大活动");

		liBeansList = new ArrayList<CarouselPictureBean>();
		walkevent.setOnClickListener(this);
		walkevent_intro.setOnClickListener(this);
		// The cast requires the banner's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) my_view_pager.getLayoutParams();
		// Keeps a 2:1 banner, e.g. a 1080px-wide screen gives a 540px-tall banner.
		params.height = DensityUtil.getScreenWidth(this) / 2;
		my_view_pager.setLayoutParams(params);
	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	@Override
	public void onClickEvent(View view)
	{
		Bundle bundle = new Bundle();
		switch (view.getId())
		{
		case R.id.rl_importance_eventdemo:
			bundle.putBoolean("frommenu", false);
			CommonUtil.turnToAct(this, ActivityWalkEventsList.class, bundle);
			break;
		case R.id.rl_importance_walkevent_intro:
			// The introduction page address is read from a value held on the application object.
			bundle.putString("url", SoftApplication.softApplication.walkevent_introduce);
			CommonUtil.skip(this, ImportanceActivityHelpActivity.class,bundle);
			break;
		default:
			break;
		}
	}

	private void getImages()
	{
		Request request = RequestMaker.getInstance().getCarouselPicturesRequest(ServerInterfaceDefinition.OPT_WALKEVENTPICTURE);
		common_top_bar.showProgressBar();
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<CarouselPictureResponse>()
		{

			@Override
			public void onComplete(final CarouselPictureResponse result, String actiontype)
			{
				// The progress bar is hidden before the result is checked, so it disappears
				// whether or not the reply is accepted.
				common_top_bar.dismissProgressBar();
				doDealWithResult(new IOnDealResult()
				{

					@Override
					public void doResult()
					{
						// The conversion runs only inside doDealWithResult's callback.
						convertCarouselPictureData(result.beanList);
					}
				}, result);
			}
		});
	}

	private void convertCarouselPictureData(List<String> beans)
	{
		if (beans.size() > 0)
		{
			for (int i = 0; i < beans.size(); i++)
			{
				CarouselPictureBean bean = new CarouselPictureBean();
				bean.img = beans.get(i);
				liBeansList.add(bean);
			}
		}
		// With no images, the banner falls back to a bundled default picture but still receives
		// the empty list.
		if (liBeansList.isEmpty())
		{
			my_view_pager.setResImage(R.drawable.walkeventdefaultimage);
		}
		my_view_pager.setPostData(liBeansList);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Starting on resume and stopping on pause ties the banner's activity to the time the
		// screen is in the foreground.
		my_view_pager.start();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		my_view_pager.stop();
	}
}
