/*
 * Feedback form: the user enters text and optional contact details, and the input is sent with the
 * user id and a device mark, which is read in dealLogicAfterInitView. checkInfo reads and sorts
 * the fields; submmitContent sends the request only when checkInfo returns no message, and closes
 * the screen on success.
 */
package com.brameria.pedometer.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.VerifyCheck;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 建议反馈界面
 */
public class SuggestBackActivity extends BaseActivity
{
	@ViewInject(R.id.main_title)
	private CommonTopBar main_title;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	@ViewInject(R.id.et_number)
	private EditText et_number;
	@ViewInject(R.id.bt_submit)
	private Button bt_submit;
	/**
	 * 设备唯一标识
	 */
	private String mark;
	/**
	 * 反馈内容
	 */
	private String content;
	/**
	 * 手机号码
	 */
	private String mobile;
	/**
	 * QQ
	 */
	private String qq = "";

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.suggest_back);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView()
	{
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void initView()
	{
		main_title.setTitle("意见反馈");
		main_title.setOnClickLeftImageListener(new CommonTopBar.OnClickLeftImageListener()
		{
			@Override
			public void onClickLeftImage()
			{
				// Hides the keyboard before finishing so it does not stay open over the previous
				// screen.
				CommonUtil.closeSoftKeyboard(SuggestBackActivity.this, et_content);
				finish();
			}
		});

	}

	@Override
	public void dealLogicAfterInitView()
	{
		mark = softApplication.getPhoneMark();
	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
		case R.id.bt_submit:
			submmitContent();
			break;

		}
	}

	public void submmitContent()
	{
		// A non-null return is a message for the user, so a non-null result stops the send;
		// checkInfo also fills content, qq and mobile, which the request below uses.
		if (checkInfo() != null)
		{
			customToastDialog(checkInfo());
		} else
		{
			Request request = RequestMaker.getInstance().getSubmmit(softApplication.getUser_2().user.uid, mark, content, mobile, qq);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>()
			{

				@Override
				public void onComplete(SubBaseResponse result, String resultString)
				{
					// doDealWithResult decides from the result whether doResult runs; only then is
					// the success toast shown and the screen closed.
					doDealWithResult(new BaseActivity.IOnDealResult()
					{
						@Override
						public void doResult()
						{
							customToastDialog("反馈成功");
							finish();
						}
					}, result);

				}
			});
		}

	}

	private String checkInfo()
	{
		String checkMessage = null;
		content = et_content.getText().toString();
		qq = et_number.getText().toString();
		// Reset on each check so a phone number from an earlier attempt is not sent again.
		mobile = null;
		// Only the content is required; an empty contact field is sent as it is.
		if (StringUtil.isNull(content))
		{
			checkMessage = "请输入反馈内容";
		} else
		{
			// The single contact field is sorted by format: an email or QQ number gets a label in
			// qq, a mobile number moves to mobile and stays unlabelled in qq, and any other text
			// is sent unchanged.
			if (VerifyCheck.isEmailVerify(qq))
			{
				qq = "邮箱:" + qq;
			} else if (VerifyCheck.isMobilePhoneVerify(qq))
			{
				mobile = qq;
			} else if (VerifyCheck.isQQ(qq))
			{
				qq = "QQ:" + qq;
			}
		}
		return checkMessage;

	}

}
