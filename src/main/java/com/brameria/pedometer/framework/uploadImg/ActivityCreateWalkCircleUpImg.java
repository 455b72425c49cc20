package com.brameria.pedometer.framework.uploadImg;

import android.content.Context;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.uploadimage.FormFile;
import com.brameria.pedometer.framework.uploadimage.UpLoadImageHelper;

/**
 * Uploads a new walking circle (its fields and logo) as multipart/form-data; code 0 counts as
 * success. The failure callback gets null when no reply could be read.
 */
public class ActivityCreateWalkCircleUpImg {

	private static ActivityCreateWalkCircleUpImg instance;

	public static ActivityCreateWalkCircleUpImg getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityCreateWalkCircleUpImg();
		}
		return instance;
	}

	public interface OnUploadImageCompleteListener {
		void onUploadImageSuccess(ActivityCreateWalkCircleResponse result);

		void onUploadImageFailed(ActivityCreateWalkCircleResponse result);
	}

	public void upLoadingImage(Request request, FormFile formFile,
			final OnUploadImageCompleteListener listener) {
		UpLoadImageHelper.upload(request, formFile, new UpLoadImageHelper.IUploadResult() {
			@Override
			public void onResult(BaseResponse result) {
				if (result != null && result.code == 0) {
					listener.onUploadImageSuccess((ActivityCreateWalkCircleResponse) result);
				} else {
					listener.onUploadImageFailed((ActivityCreateWalkCircleResponse) result);
				}
			}
		});
	}
}
