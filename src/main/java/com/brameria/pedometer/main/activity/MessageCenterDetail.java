/*
 * Shows one message passed in by the caller: title, post time, image and indented content. All of
 * the filling happens in dealLogicBeforeInitView, using the views injected in setContentLayout, so
 * the layout must be set and injected first.
 */
package com.brameria.pedometer.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.main.bean.MessageCenterBean;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MessageCenterDetail extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.time)
	private TextView time;
	@ViewInject(R.id.content)
	private TextView content;
	@ViewInject(R.id.img)
	private NetWorkImageView img;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.message_center_detail);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The right side of the top bar is hidden and the title fixed, just as on the list screen.
		common_top_bar.setRightToGone(false, false);
		common_top_bar.setTitle("消息中心");
		Intent intent = getIntent();
		// The message is read from the Bundle stored under the extra key "bundle", then from its
		// "bean" entry.
		Bundle b = intent.getBundleExtra("bundle");
		// Without a bundle, the views keep whatever the layout declares.
		if (b != null) {
			MessageCenterBean bean = (MessageCenterBean) b
					.getSerializable("bean");
			title.setText(bean.title);
			time.setText(bean.postTime);
			// A null image name shows the nopic drawable. Otherwise the URL is the application's
			// image-file server address followed by imgs, with nopic as the placeholder.
			if (bean.imgs == null) {
				img.setImageResource(R.drawable.nopic);
			} else {
				img.loadBitmapIsStore(SoftApplication.softApplication
						.getAppInfo().server_address_getimagefile
						+ bean.imgs, R.drawable.nopic, true, false);

			}
			// Three tabs indent the first line of the message body.
			String t = "\t\t\t";
			content.setText(t + bean.content);
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

}
