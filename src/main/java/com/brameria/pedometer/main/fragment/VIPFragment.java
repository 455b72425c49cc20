/*
 * Shows either the member view or the ordinary user view, chosen once in initView from whether
 * SoftApplication.userType is 1. The fragment sets the shared title bar to match, and re-applies
 * it whenever it is unhidden. Tapping the right image opens CaptureActivity with a "from" extra of
 * 1.
 */
package com.brameria.pedometer.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.fragment.BaseFragment;
import com.brameria.pedometer.main.view.CommunUserView;
import com.brameria.pedometer.main.view.VipUserView;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.activity.CaptureActivity;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class VIPFragment extends BaseFragment implements CommonTopBar.OnClickRightImageListener{

	 @ViewInject(R.id.view_vip)
	 private VipUserView view_vip;
	 
	 @ViewInject(R.id.view_commun)
	 private CommunUserView view_commun;
	 
	 /**
	  * Set only in initView, so a later change of userType takes effect only when the view is
	  * created again.
	  */
	 private boolean bVIPUser = true;
	@Override
	public View initView(LayoutInflater inflater) {
		View view = View.inflate(ct, R.layout.fragment_vip, null);
		ViewUtils.inject(this, view);
		bVIPUser = (SoftApplication.userType == 1);
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// Exactly one of the two views is visible, picked by bVIPUser.
		view_vip.setVisibility(bVIPUser?View.VISIBLE:View.GONE);
		view_commun.setVisibility(bVIPUser?View.GONE:View.VISIBLE);
		setTitleBar();
	}

	@Override
	protected void onclickEvent(View v) {
		
	}

	@Override
	public void onClickRightImage() {
		Bundle bundle = new Bundle();
		bundle.putInt("from", 1);
		CommonUtil.skip(getActivity(), CaptureActivity.class,bundle);
	}
	
	private void setTitleBar(){
		// Title, right image and header listener are re-applied because other fragments also write
		// to mainAct's title bar.
		mainAct.setTitle(bVIPUser?"会员服务":"我的");
		mainAct.mainTitle.setRightToGone(bVIPUser, false);
		mainAct.mainTitle.setRightImage(R.drawable.captue_icon);
		mainAct.setHeaderImageListener(this,R.drawable.captue_icon);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		
		if(!hidden){
			setTitleBar();
		}
		
		super.onHiddenChanged(hidden);
	}
}
