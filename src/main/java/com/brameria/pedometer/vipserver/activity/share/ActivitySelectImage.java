/*
 * Lets the user pick images from a grid or take a photo, and returns the chosen paths to the
 * caller. A background thread fills list through CommonUtil.getImagePath and then signals
 * mHandler, which binds the adapter. Taps toggle isSelect on the PhotoBean entries, and position 0
 * starts the camera through SelectImageHelper. A taken photo is inserted at index 1, already
 * selected. Confirming collects the selected paths into imgPaths and returns them under
 * "imagePaths" with RESULT_OK. Selection is capped at one image in single mode and at six
 * otherwise.
 */
package com.brameria.pedometer.vipserver.activity.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.SelectImageHelper;
import com.brameria.pedometer.vipserver.bean.PhotoBean;
import com.brameria.pedometer.vipserver.bean.SelectImageAdaper;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 * 
 */
@SuppressLint("HandlerLeak")
public class ActivitySelectImage extends BaseActivity implements CommonTopBar.OnClickRightTxtListener,
		SelectImageAdaper.OnClickImageListener {

	@ViewInject(R.id.commonTopBar_top)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.gridView_select_pic)
	private GridView gridView;

	private SelectImageHelper selectImageHelper;

	private List<PhotoBean> list = new ArrayList<PhotoBean>();

	private SelectImageAdaper mAdapter;

	private File mPhotoFile;

	private ArrayList<String> imgPaths;

	/**
	 * Read from the "bCrop" extra and passed unchanged to setNoCrop.
	 */
	private boolean bCrop = true;// 如果是单图片选择，是否剪切，默认为剪切
	private boolean isSingle = false;// 是否是单图片选择

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_select_pic);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		mAdapter = new SelectImageAdaper(this);
		mAdapter.setOnClickImageListener(this);
		selectImageHelper = new SelectImageHelper(this);
	}

	@Override
	public void initView() {
		commonTopBar.setTitle("选择图片");
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setHeaderRightText("确定");
		commonTopBar.setOnClickRightTxtListener(this);

		isSingle = getIntent().getBooleanExtra("single", false);
		bCrop = getIntent().getBooleanExtra("bCrop", true);
		selectImageHelper.setNoCrop(bCrop);
	}

	@Override
	public void dealLogicAfterInitView() {
		getImagePath();
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onClickRightTxt() {
		getSelectImagePaths();
		Intent it = new Intent();
		Bundle extras = new Bundle();
		extras.putStringArrayList("imagePaths", imgPaths);
		it.putExtras(extras);
		setResult(ActivitySelectImage.RESULT_OK, it);
		finish();
	}

	/**
	 * 获取选择图片path
	 * 
	 * @return
	 */
	private int getSelectImagePaths() {
		// Created on first use and cleared on later calls; judgeImageSelectTooMore reads it, so it
		// must be refreshed before that check.
		if (imgPaths == null) {
			imgPaths = new ArrayList<String>();
		} else {
			imgPaths.clear();
		}
		if (!CommonUtil.isListEmpty(list)) {
			for (PhotoBean temp : list) {
				if (temp.isSelect) {
					// 已选择
					imgPaths.add(temp.path);
				}
			}
		}
		if (mPhotoFile != null) {
			// 如果拍摄了照片，则添加
			imgPaths.add(mPhotoFile.getPath());
		}
		// onClickImage compares this count with its limits of 1 and 6.
		return imgPaths.size();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		selectImageHelper.doResult(requestCode, data, new SelectImageHelper.OnGetPhotoListener() {

			@Override
			public void onGetPhoto(File photoFile, Bitmap bibmap) {
				PhotoBean temtBean = new PhotoBean();
				temtBean.path = photoFile.getPath();
				temtBean.isSelect = true;
				temtBean.isPhoto = true;
				// Index 1 keeps the camera tile at position 0; this needs list to already hold at
				// least one entry.
				list.add(1, temtBean);
				mAdapter.setItemList(list);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClickImage(int poistion) {
		if (isSingle) {
			// In single mode, once an image is chosen, only that same position can be tapped,
			// which unselects it; every other position is refused, the camera tile included.
			if (getSelectImagePaths() >= 1) {
				if (getSelectPicPosition() != poistion) {
					customToastDialog("选择图片不能多于1张");
					return;
				}
			}
		} else {
			// With six chosen, only images already in the selection can be tapped, which unselects
			// them; a new seventh image is refused.
			if (getSelectImagePaths() >= 6) {
				if (judgeImageSelectTooMore(poistion)) {
					customToastDialog("选择图片不能多于6张");
					return;
				}
			}
		}
		if (poistion == 0) {
			selectImageHelper.doTakePhoto();
		} else {
			// Toggling flips the bean in place, so the next getSelectImagePaths call sees the
			// change.
			PhotoBean bean = list.get(poistion);
			bean.isSelect = !bean.isSelect;
			mAdapter.setClick(true);
			mAdapter.setPosition(poistion);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns true when the tapped entry's path is not in the current selection, which means
	 * selecting it would exceed the cap.
	 */
	private boolean judgeImageSelectTooMore(int poistion) {
		PhotoBean pathBean = list.get(poistion);
		if (imgPaths.contains(pathBean.path)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 获取图片文件夹
	 */
	private void getImagePath() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommonUtil.getImagePath(mHandler, list, ActivitySelectImage.this);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The message content is ignored; the adapter is bound only when the loader has put
			// entries in list.
			if (!CommonUtil.isListEmpty(list)) {
				mAdapter.setItemList(list);
				gridView.setAdapter(mAdapter);
			}
		}
	};

	/**
	 * 获取已选择的单选图片位置
	 * 
	 * @return
	 */
	private int getSelectPicPosition() {
		if (!CommonUtil.isListEmpty(list)) {
			// Starts at -1 so the first increment gives index 0, and returns the first selected
			// entry found.
			int position = -1;
			for (PhotoBean temp : list) {
				position++;
				if (temp.isSelect) {
					// 已选择
					return position;
				}
			}
		}
		return -1;
	}
}
