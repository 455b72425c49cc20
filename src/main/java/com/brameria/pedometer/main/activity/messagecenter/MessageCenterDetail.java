/*
 * Shows one message-center entry on its own screen. dealLogicBeforeInitView takes a
 * MessageCenterBean from the "bundle" extra, and initView fills the title bar, title, time,
 * content and optional image from it. dealLogicAfterInitView then makes the image open
 * ImageDetailsActivity. The URL built in initView is kept in imgUrl so the click handler can pass
 * it on under "imgUrl".
 */
package com.brameria.pedometer.main.activity.messagecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.main.activity.ImageDetailsActivity;
import com.brameria.pedometer.main.bean.MessageCenterBean;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @todo:消息详情
 *
 */
public class MessageCenterDetail extends BaseActivity
{

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.content)
	private TextView content;
	@ViewInject(R.id.img)
	private NetWorkImageView img;
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;

	/**
	 * Set only when the intent's bundle carries a serializable under "bean". initView reads it
	 * without a null check, so the screen expects that extra.
	 */
	private MessageCenterBean messageCenterBean;
	/**
	 * Stays null when the message has no image. The image view is then GONE and receives no
	 * clicks, so the click handler only sends a built URL.
	 */
	private String imgUrl;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.message_center_detail);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null)
		{
			messageCenterBean = (MessageCenterBean) bundle.getSerializable("bean");
		}
	}

	@Override
	public void initView()
	{
		common_top_bar.setRightToGone(false, false);
		common_top_bar.setTitle("消息中心");
		title.setText(messageCenterBean.title);
		time.setText(messageCenterBean.postTime);
		if (StringUtil.isNullOrEmpty(messageCenterBean.imgs))
		{
			img.setVisibility(View.GONE);
		}
		else
		{
			// The bean's imgs value is a path that is appended to the server image address from
			// the app info.
			imgUrl = SoftApplication.softApplication.getAppInfo().server_address_getimagefile + messageCenterBean.imgs;
			img.loadBitmap(imgUrl, R.drawable.nopic, true);
		}
		// Appending "" always passes a String, and a null content becomes the text "null".
		content.setText(messageCenterBean.content + "");
	}

	@Override
	public void dealLogicAfterInitView()
	{
		img.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("imgUrl", imgUrl);
				CommonUtil.skip(MessageCenterDetail.this, ImageDetailsActivity.class, bundle);
			}
		});
	}

	@Override
	public void onClickEvent(View v)
	{

	}

}
