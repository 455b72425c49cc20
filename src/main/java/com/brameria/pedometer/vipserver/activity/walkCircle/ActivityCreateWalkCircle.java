/*
 * Lets the user create a walking circle from a name, a description, a privacy checkbox and a
 * picked logo image. Two text watchers cap the name and description by their GB2312 byte length
 * while the user types. Picking a logo goes through SelectImageHelper, whose result callback
 * stores the chosen file in uploadFile. Tapping the top bar's right text runs CheckInfo, which
 * validates the form and also copies it into orgName, orgNote and status. Only then does
 * createCircle build the create request and upload it with the logo attached as a multipart file.
 */
package com.brameria.pedometer.vipserver.activity.walkCircle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.uploadImg.ActivityCreateWalkCircleResponse;
import com.brameria.pedometer.framework.uploadImg.ActivityCreateWalkCircleUpImg;
import com.brameria.pedometer.framework.uploadimage.FormFile;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.SelectImageHelper;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ActivityCreateWalkCircle extends BaseActivity implements CommonTopBar.OnClickRightTxtListener{

	@ViewInject(R.id.common_top_bar) private CommonTopBar common_top_bar;
	@ViewInject(R.id.iv_img) private NetWorkImageView iv_img;
	@ViewInject(R.id.iv_addShow) private ImageView iv_addShow;
	@ViewInject(R.id.tv_add) private TextView tv_add;
	@ViewInject(R.id.et_name) private EditText et_name;
	@ViewInject(R.id.et_desc) private EditText et_desc;
	@ViewInject(R.id.cb_forbid_look) private CheckBox cb_forbid_look;
	
	/**
	 * Visibility value sent with the request: 0 when the forbid-look box is checked and 1
	 * otherwise. It is set only in CheckInfo.
	 */
	private int status;

    public static int SELECT_PIC_CODE = 160;// 选择图片返回标示
	/**
	 * Logo chosen in onActivityResult. It stays null until a photo arrives, and CheckInfo reports
	 * that as a missing logo.
	 */
	private File uploadFile = null;
	private UserInfo userInfo;
	private SelectImageHelper selectImageHelper;
	/**
	 * Trimmed form values filled by CheckInfo and read by createCircle when it builds the request.
	 */
	private String orgName,orgNote;
	/**
	 * Each tip flag starts true and is flipped to false the first time its field overflows, so
	 * each too-long toast appears at most once per screen instance. Trimming still happens on
	 * every overflow.
	 */
	private boolean bTitleTip = true;
	private boolean bContentTip = true;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_create_walk_circle);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		common_top_bar.setTitle("创建圈子");
		common_top_bar.setRightToGone(false, true);
		common_top_bar.setHeaderRightText("创建");
		common_top_bar.setOnClickRightTxtListener(this);
		
		tv_add.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );//下划线
	}

	@Override
	public void dealLogicAfterInitView() {
		userInfo = softApplication.getUserInfo();
		
		selectImageHelper = new SelectImageHelper(this);
		
		et_name.addTextChangedListener(new TextWatcher() {  

			public void onTextChanged(CharSequence s, int start, int before,  
					int count) {  
			}  

			public void beforeTextChanged(CharSequence s, int start, int count,  
					int after) {  
			}  

			public void afterTextChanged(Editable s) {  
				
				String str =et_name.getText().toString();
				try {  
					// GB2312 counts ASCII characters as one byte and Chinese characters as two.
					// The 40-byte cap therefore allows 40 Latin letters or 20 Chinese characters;
					// a 21st Chinese character gives 42 bytes and triggers trimming.
					byte[] bytes = str.getBytes("gb2312");  
					int length = bytes.length;  
					if (length > 40) {  
						if(bTitleTip)
						{
							customToastDialog("你输入的圈子名称过长!");
							bTitleTip = !bTitleTip;
						}		
						
						// Removes the characters before the cursor, so a long paste is trimmed until
						// it fits.
						et_name.removeTextChangedListener(this);
						CommonUtil.trimToBytes(s, et_name.getSelectionEnd(), 40);
						et_name.addTextChangedListener(this);
					} 
				} catch (Exception e) {  
					e.printStackTrace();  
				}				
			}  
		}); 
		
		et_desc.addTextChangedListener(new TextWatcher() {  

			public void onTextChanged(CharSequence s, int start, int before,  
					int count) {  
			}  

			public void beforeTextChanged(CharSequence s, int start, int count,  
					int after) {  
			}  

			public void afterTextChanged(Editable s) {  
				
				String str =et_desc.getText().toString();
				try {  
					byte[] bytes = str.getBytes("gb2312");  
					int length = bytes.length;  
					// Same scheme as the name field but with a 200-byte cap, for example 100
					// Chinese characters.
					if (length > 200) {  
						if(bContentTip)
						{
							customToastDialog("你输入的圈子描述过长!");
							bContentTip = !bContentTip;
						}							
						
						// The watcher is detached while trimming because editing s inside
						// afterTextChanged would call this watcher again. It is reattached right
						// after so later typing is still checked.
						et_desc.removeTextChangedListener(this);
						CommonUtil.trimToBytes(s, et_desc.getSelectionEnd(), 200);
						et_desc.addTextChangedListener(this);
					} 
				} catch (Exception e) {  
					e.printStackTrace();  
				}				
			}  
		}); 
	}

	@Override
	public void onClickEvent(View view) {
		
	}
	
	@OnClick(R.id.ll_img)
	public void myCircleClick(View v)
	{
		// Hides the keyboard before the image chooser dialog opens over the form.
		CommonUtil.closeSoftKeyboard(this, et_desc);
		selectImageHelper.showChooseImgDialog(this);		
	}
	
	
	@Override
	protected void onActivityResult(int requstCode, int resultCode, Intent data) {
		super.onActivityResult(requstCode, resultCode, data);
		// SelectImageHelper decides from the request code and intent whether a photo was produced.
		// When it was, the file becomes the upload source and the bitmap is shown as a preview.
		selectImageHelper.doResult(requstCode, data, new SelectImageHelper.OnGetPhotoListener() {
					
					@Override
					public void onGetPhoto(File photoFile, Bitmap bitmap) {
						uploadFile = photoFile;
                        iv_addShow.setImageBitmap(bitmap);
					}
				});
	}

	@Override
	public void onClickRightTxt() {
		createCircle();
	}	
	
	private void createCircle()
	{
		// CheckInfo must run first: besides validating, it fills orgName, orgNote and status,
		// which the request below reads.
		String error = CheckInfo();
		if(error != null)
			customToastDialog(error);
		else
		{
			Request request = RequestMaker.getInstance().CreateWalkCircle(orgName,orgNote,userInfo.uid,status);
			InputStream in = null;
			// Opening the file can still fail even though CheckInfo saw a non-null file. That case
			// gets the missing-logo toast and returns before the progress dialog is shown.
			try {
                in = new FileInputStream(uploadFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    customToastDialog("请添加圈子logo!");
                    return;
                }
 
            
            // Sends the logo under the multipart field name "file", keeping the picked file's own
            // name.
            FormFile formFile = new FormFile("file", in, uploadFile.getName());
            
			showProgressDialog();
	        ActivityCreateWalkCircleUpImg.getInstance(this).upLoadingImage(request, formFile, new ActivityCreateWalkCircleUpImg.OnUploadImageCompleteListener() {
				@Override
				public void onUploadImageSuccess(ActivityCreateWalkCircleResponse result) 
				{   
					dismissProgressDialog();
					customToastDialog("创建圈子成功");
					// Sends broadcast code 10034 through CommonReceiver before this screen closes.
					CommonReceiver.getInstance().sendBroadCast(ActivityCreateWalkCircle.this, 10034);
					finish();
				}
				
				@Override
				public void onUploadImageFailed(ActivityCreateWalkCircleResponse result) {
					dismissProgressDialog();
					// A failure toast is shown only when the server returned code 1. A null result
					// or any other code just closes the progress dialog.
					if(result != null)
					{
						if(result.code == 1)
							customToastDialog(result.msg);
					}
				}
	        });
		}
	}
	
	/**
	 * Returns the first problem found, checking name, then description, then logo, or null when
	 * the form is complete. Whitespace-only entries count as empty because they are trimmed first.
	 */
	private String CheckInfo()
	{
		String error = null;
		orgName = et_name.getText().toString().trim();
		orgNote = et_desc.getText().toString().trim();
		status = cb_forbid_look.isChecked() ? 0 : 1;
		if(StringUtil.isNullOrEmpty(orgName))
			error = "请输入圈子名称!";
		else if(StringUtil.isNullOrEmpty(orgNote))
			error = "请输入圈子描述!";
		else if(uploadFile == null)
		{
			error = "请添加圈子logo!";
		}
		return error;
	}
}
