/*
 * Shows an upload dialog before the app quits and runs a two-stage flow held in uploadType. In
 * stage 0, OK asks the step service to upload sports data and Cancel turns the prompt into a quit
 * warning. In stage 1, OK quits the app and Cancel closes the dialog. Dialog clicks go to clickOk
 * and clickCancle, and the upload result comes back through upSuccess or upFail, which both turn
 * the OK button back on. A successful upload moves to stage 1; a failed one stays in stage 0, so
 * the next OK uploads again.
 */
package com.brameria.pedometer.main.show;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.main.dialog.UploadDataDialog;
import com.brameria.pedometer.main.pinterface.IBackPressedUploadData;

public class OnBackPressedUploadData
{
	private Context mContext;
	/**
	 * 0 means OK uploads and 1 means OK quits. It is set to 1 by a successful upload or by the
	 * first Cancel, and reset to 0 only when Cancel closes the dialog.
	 */
	private int uploadType = 0;

	public OnBackPressedUploadData(Context context)
	{
		mContext = context;
	}

	private UploadDataDialog uploadDataDialog = null;

	public void showUploadData()
	{
		// Each call builds a new dialog and keeps it in the field so that clickOk and clickCancle
		// can dismiss it later.
		uploadDataDialog = new UploadDataDialog(mContext, R.style.dialog);
		uploadDataDialog.setOnUploadDataDialogClickListener(new UploadDataDialog.OnUploadDataDialogClickListener()
		{

			@Override
			public void ok(ProgressBar upload_pb, TextView tv_ok, TextView tv_height)
			{
				clickOk(upload_pb, tv_ok, tv_height);
			}

			@Override
			public void cancle(ProgressBar upload_pb, TextView tv_ok, TextView tv_height)
			{
				clickCancle(tv_height);
			}
		});
		uploadDataDialog.show();
	}

	private void clickOk(final ProgressBar upload_pb, final TextView tv_ok, final TextView tv_height)
	{
		if (uploadType == 1)
		{
			uploadDataDialog.dismiss();
			uploadDataDialog = null;
			// Marks the quit as a normal one before asking the application to quit.
			SoftApplication.softApplication.bAppNormalQuit = true;
			SoftApplication.softApplication.appQuit();
		}
		else
		{
			// Without a step service there is nothing to upload, so the tap is ignored and the
			// dialog stays open.
			if (null == SoftApplication.softApplication.stepService)
				return;

			upload_pb.setVisibility(View.VISIBLE);
			// OK is disabled while the upload runs so that a second tap cannot start another
			// upload; upSuccess and upFail enable it again.
			tv_ok.setClickable(false);
			SoftApplication.softApplication.stepService.uploadSportsData(new IBackPressedUploadData()
			{

				@Override
				public void uploadOK()
				{
					upSuccess(upload_pb, tv_ok, tv_height);
				}

				@Override
				public void uploadFail(String mesage)
				{
					upFail(upload_pb, tv_ok, tv_height, mesage);
				}

			});
		}
	}

	private void clickCancle(TextView tv_height)
	{
		if (uploadType == 1)
		{
			uploadType = 0;
			uploadDataDialog.dismiss();
			uploadDataDialog = null;
		}
		else
		{
			// The first Cancel does not close the dialog. It switches to stage 1 and asks for
			// confirmation, so the next OK quits without uploading.
			uploadType = 1;
			tv_height.setText("数据未同步到服务器,确定退出应用?");
		}
	}

	/**
	 * 同步成功
	 */
	private void upSuccess(final ProgressBar upload_pb, final TextView tv_ok, TextView tv_height)
	{
		uploadType = 1;
		tv_ok.setClickable(true);
		upload_pb.setVisibility(View.GONE);
		tv_height.setText("同步完成,是否退出应用");
	}

	/**
	 * 同步失败
	 */
	private void upFail(final ProgressBar upload_pb, final TextView tv_ok, TextView tv_height, String msg)
	{
		// uploadType is left at 0, so pressing OK again retries the upload.
		tv_ok.setClickable(true);
		upload_pb.setVisibility(View.GONE);
		tv_height.setText("同步失败,是否重新同步:\n\n" + msg);
	}

}
