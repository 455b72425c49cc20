/*
 * Lets the user publish a post with a title, optional content and optional images to the circle
 * whose orgId arrives in the "bundle" extra. Picked image paths are kept in imgPaths, followed by
 * a trailing "null" entry. Each pick result rebuilds inputStreamList from the real paths.
 * Publishing sends a plain request when that stream list is empty and a multipart upload of all
 * the streams otherwise. isUploadData blocks a second submit until either path reports back, and
 * title and content are capped by GB2312 byte length as they are typed.
 */
package com.brameria.pedometer.vipserver.activity.walkCircle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.uploadMore.UpLoadImageMoreHelper;
import com.brameria.pedometer.framework.uploadimage.FormFile;
import com.brameria.pedometer.framework.uploadimage.PublishResponse;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.util.ImageUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.ImageAdaper;
import com.brameria.pedometer.widget.HorizontalListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ActivityPublicNote extends BaseActivity implements CommonTopBar.OnClickRightTxtListener{

	/**
	 * Request code that onActivityResult matches before it accepts an image pick result.
	 */
	public static int SELECT_PIC_CODE = 160;
	@ViewInject(R.id.common_top_bar) private CommonTopBar common_top_bar;
	@ViewInject(R.id.gridView) private HorizontalListView gridView;
	@ViewInject(R.id.et_name) private EditText et_name;
	@ViewInject(R.id.et_desc) private EditText et_desc;
	
	
	/**
	 * Streams opened from imgPaths by getInputStreamList. uploadData chooses the plain or the
	 * multipart path by whether this list is empty.
	 */
	private List<InputStream> inputStreamList = new ArrayList<InputStream>();
	private ImageAdaper mAdapter;
	/**
	 * Items for the adapter: real image paths followed by a literal "null" entry, which is never
	 * treated as an image.
	 */
	private ArrayList<String> imgPaths = new ArrayList<String>();
	/**
	 * True while a publish request is in flight. Every completion callback clears it.
	 */
	private boolean isUploadData = false;
	private String orgId;
	private String title,content;
	private boolean bTitleTip = true;
	private boolean bContentTip = true;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_public_note);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		// Sets the image strip's height to one sixth of the screen width, for example 180 px on a
		// screen 1080 px wide.
		p.height = (DensityUtil.getScreenWidth(this) / 6);
		gridView.setLayoutParams(p);
	}

	@Override
	public void initView() {
		common_top_bar.setTitle("发布帖子");
		common_top_bar.setRightToGone(false, true);
		common_top_bar.setHeaderRightText("发布");
		common_top_bar.setOnClickRightTxtListener(this);
		mAdapter = new ImageAdaper(this);
		mAdapter.setNoCrop(false);
	}

	@Override
	public void dealLogicAfterInitView() {
		// The initial list holds only the "null" entry. Without the bundle, orgId stays null and
		// no adapter is attached to the strip.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(null != bundle){ 
			orgId = bundle.getString("orgId");
			imgPaths.add("null");
			mAdapter.setItemList(imgPaths);
			gridView.setAdapter(mAdapter);			
		} 
		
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
					// The title has a 40-byte GB2312 cap, in which ASCII characters count one byte
					// and Chinese characters two. So 20 Chinese characters fit, and a 21st gives
					// 42 bytes and triggers trimming.
					byte[] bytes = str.getBytes("gb2312");  
					int length = bytes.length;  
					if (length > 40) {  
						if(bTitleTip)
						{
							customToastDialog("你输入的标题过长!");	
							bTitleTip = !bTitleTip;
						}												
						
						// Trims the characters before the cursor until the text fits.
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
					// Content uses the same scheme with a 200-byte cap, for example 100 Chinese
					// characters.
					if (length > 200) {  
						if(bContentTip)
						{
							customToastDialog("你输入的内容过长!");	
							bContentTip = !bContentTip;
						}						
						
						// Detaching the watcher keeps the trim from re-entering this
						// afterTextChanged. It is reattached right after so later typing is still
						// checked.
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

	private void getInputStreamList()
	{   
		// Clears the list first so repeated calls do not add the same images twice.
		inputStreamList.clear();

		for(String path : imgPaths)
		{   
			// Skips the "null" entry. Paths for which ImageUtil.getimage returns null are left
			// out, so the list can be shorter than the number of real paths.
			if(!"null".equals(path))
			{
				if(ImageUtil.getimage(path) != null)
					inputStreamList.add(ImageUtil.getimage(path)); 
			}		
		}
	}

	@Override
	public void onClickEvent(View view) {
		
	}

	@Override
	public void onClickRightTxt() {
		title = et_name.getText().toString().trim();
		content = et_desc.getText().toString().trim();
		// Only the title is required; empty content is sent as an empty string.
		if(StringUtil.isNullOrEmpty(title))
		{
			customToastDialog("请输入标题");
		}
		else
		{
			uploadData();
			CommonUtil.closeSoftKeyboard(this, et_desc);
		}
	}
	
	
	private void uploadData()
	{   
		// Taps are ignored while an earlier publish is still running.
		if(!isUploadData)
		{
			Request request = RequestMaker.getInstance().getUploadMoreDataRequest(softApplication.getUser_2().user.uid,orgId,title,content);
			// Takes the plain request when no image stream was collected, for example when nothing
			// was picked or every path failed to load.
			if(CommonUtil.isListEmpty(inputStreamList))//没有图片
			{
				isUploadData = true;
				showProgressDialog();
				getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<PublishResponse>() {
					@Override
					public void onComplete(PublishResponse result, String msg) {
						isUploadData = false;
						dismissProgressDialog();
						if(result != null){
							// Code 0 means success here. Any other code shows the server's message
							// and keeps the screen open so the user can try again.
							if(result.code == 0){
								dismissProgressDialog();
								customToastDialog("上传成功");
								// Broadcasts codes 10031 and 10034 through the application context
								// before the screen closes.
								CommonReceiver.getInstance().sendBroadCast(SoftApplication.softApplication.getApplicationContext(), 10031);
								CommonReceiver.getInstance().sendBroadCast(SoftApplication.softApplication.getApplicationContext(), 10034);
								finish();
							}else
								customToastDialog(result.msg);
						}else
							customToastDialog(getString(R.string.server_error));
					}
				});
			}
			else//有图片
			{
				// Puts all streams into one FormFile under the field "imgs", with the file name
				// "photo.png".
				FormFile formFile = new FormFile("imgs", inputStreamList,"photo.png");
				isUploadData = true;
				showProgressDialog();
				
				UpLoadImageMoreHelper.getInstance(this).upLoadingImageArray(request, formFile, new UpLoadImageMoreHelper.OnUploadImageArrayCompleteListener() {
							@Override
							public void onUploadImageArraySuccess(PublishResponse result) 
							{   
								isUploadData = false;
							    dismissProgressDialog();
								customToastDialog("上传成功");	
								CommonReceiver.getInstance().sendBroadCast(SoftApplication.softApplication.getApplicationContext(), 10031);
								finish();
							}
							
							@Override
							public void onUploadImageArrayFailed() 
							{   
								// Clearing the flag lets the user tap publish again after a
								// failure.
								isUploadData = false;
								dismissProgressDialog();
								customToastDialog("上传失败");
							}
				        });		
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requstCode, int resultCode, Intent data) {
		super.onActivityResult(requstCode, resultCode, data);
		// Results for other request codes, or without data, are ignored.
		if(requstCode==SELECT_PIC_CODE && data!=null)
		{
			// Rebuilds the list from scratch: an optional screen image path first, then the
			// "imagePaths" extra, then the trailing "null" entry. For example, two picked images
			// and no screen image give three entries.
			imgPaths.clear();
			if(StringUtil.isNotNull(softApplication.getScreenImagePath()))
			{
				imgPaths.add(softApplication.getScreenImagePath());
			}	
			imgPaths.addAll(data.getStringArrayListExtra("imagePaths"));
			imgPaths.add("null");

			inputStreamList.clear();
			// More than one entry means at least one real path besides the trailing "null";
			// otherwise the stream list stays empty.
			if(imgPaths.size() > 1)
			{
				getInputStreamList();				
			}
			mAdapter.setItemList(imgPaths);
			gridView.setAdapter(mAdapter);
			// Passes the list size as the position, which scrolls the strip toward its last entry.
			gridView.setSelection(imgPaths.size());
		}
	}
	
}
