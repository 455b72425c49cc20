/*
 * An edit screen for a circle's name and description. initView fills both fields from the caller's
 * "bundle" extra and keeps orgId for the request. Text watchers cap the name at 40 bytes and the
 * description at 200 bytes when encoded as gb2312. Tapping the top bar's right text validates the
 * trimmed values in CheckInfo and sends them through RequestMaker.UpdateWalkCircle. On success it
 * broadcasts 10036 and returns result code 20 with the new name and note to the caller.
 */
package com.brameria.pedometer.vipserver.activity.circlemanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.UpdateCircleInfoResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/** 编辑圈子 */
public class ActivityUpdateCircleInfo extends BaseActivity implements CommonTopBar.OnClickRightTxtListener
{
    @ViewInject(R.id.common_top_bar)
    private CommonTopBar commonTopBar;

    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.et_desc)
    private EditText et_desc;

    private String orgId;

    /**
     * Filled by CheckInfo with the trimmed name, not by initView, so it is only current after a
     * save attempt.
     */
    private String orgName;

    private String orgNote;

    /** 避免二次提示 */
    private boolean bTitleTip = true;

    /**
     * Same role as bTitleTip for the description: once flipped to false it is never reset, so the
     * warning shows once per screen instance.
     */
    private boolean bContentTip = true;

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_update_circle_info);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView()
    {
    }

    @Override
    public void initView()
    {
        commonTopBar.setRightToGone(false, true);
        commonTopBar.setTitle("圈子编辑");
        commonTopBar.setHeaderRightText("保存");
        commonTopBar.setOnClickRightTxtListener(this);

        // The caller must pass a Bundle under "bundle"; without it the next line throws
        // NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        orgId = bundle.getString("orgId");
        et_name.setText(bundle.getString("orgName"));
        et_desc.setText(bundle.getString("orgNote"));

        et_name.requestFocus();
    }

    @Override
    public void dealLogicAfterInitView()
    {
        et_name.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String trim = et_name.getText().toString();
                try
                {
                    // Length is counted in gb2312 bytes, where a Chinese character takes two bytes
                    // and ASCII one, so 40 bytes allows 20 Chinese characters or 40 Latin letters.
                    if(trim.getBytes("gb2312").length > 40)
                    {
                        if(bTitleTip)
                        {
                            customToastDialog("你输入的圈子名称过长!");
                            // Flipping the flag suppresses later toasts while the user keeps
                            // typing past the limit.
                            bTitleTip = !bTitleTip;
                        }
                        // Drops the characters before the cursor until the text fits.
                        et_name.removeTextChangedListener(this);
                        CommonUtil.trimToBytes(s, et_name.getSelectionEnd(), 40);
                        et_name.addTextChangedListener(this);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        et_desc.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String trim = et_desc.getText().toString();
                try
                {
                    // 200 bytes allows about 100 Chinese characters or 200 ASCII characters.
                    if(trim.getBytes("gb2312").length > 200)
                    {
                        if(bContentTip)
                        {
                            customToastDialog("你输入的圈子描述过长!");
                            bContentTip = !bContentTip;
                        }
                        et_desc.removeTextChangedListener(this);
                        CommonUtil.trimToBytes(s, et_desc.getSelectionEnd(), 200);
                        et_desc.addTextChangedListener(this);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClickEvent(View v)
    {

    }

    @Override
    public void onClickRightTxt()
    {
        // The request is asynchronous, so the keyboard closes before the server answers.
        updateCircle();
        CommonUtil.closeSoftKeyboard(this, et_desc);

    }

    /** 更新圈子信息 */
    private void updateCircle()
    {
        // CheckInfo runs again on the next line only to fetch the message; each call also
        // refreshes orgName and orgNote, which the request below depends on.
        if(CheckInfo() != null)
        {
            customToastDialog(CheckInfo());
        }
        else
        {
            // Sends the trimmed values that CheckInfo just stored, not the raw field text.
            Request request = RequestMaker.getInstance().UpdateWalkCircle(orgName, orgNote, orgId);
            getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<UpdateCircleInfoResponse>()
            {
                @Override
                public void onComplete(UpdateCircleInfoResponse result, String resultString)
                {
                    doDealWithResult(new IOnDealResult()
                    {
                        @Override
                        public void doResult()
                        {
                            customToastDialog("修改圈子信息成功");
                            upDateCircleInfo();
                        }
                    }, result);
                }
            });
        }
    }

    /** 检查相关信息 */
    private String CheckInfo()
    {
        // Returns null when both fields have text; the name is checked first, so if both are empty
        // only the name message is shown.
        String info = null;
        orgName = et_name.getText().toString().trim();
        orgNote = et_desc.getText().toString().trim();
        if(StringUtil.isNullOrEmpty(orgName))
        {
            info = "请输入圈子名称!";
        }
        else if(StringUtil.isNullOrEmpty(orgNote))
        {
            info = "请输入圈子描述!";
        }
        return info;
    }

    /** 更新圈子信息到UI */
    private void upDateCircleInfo()
    {
        // Notifies other receivers before returning result code 20 with the same "bundle" keys the
        // screen was opened with.
        CommonReceiver.getInstance().sendBroadCast(this, 10036);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orgName", orgName);
        bundle.putString("orgNote", orgNote);
        intent.putExtra("bundle", bundle);
        setResult(20, intent);
        finish();
    }
}
