package com.brameria.pedometer.framework.uploadimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.bean.BaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * Sends a Request as multipart/form-data: its form fields (info, auth) plus the file parts of a
 * FormFile (none when it is null). The reply is parsed with the request's parser on a background
 * thread and reported on the main thread; code 0 counts as success.
 */
public class UpLoadImageHelper {

	private static final String BOUNDARY = "----PedometerFormBoundary7d4a6d158c9";

	private static UpLoadImageHelper instance;

	private Context context;

	public static UpLoadImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UpLoadImageHelper();
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	public interface OnUploadImageCompleteListener {
		void onUploadImageSuccess(UpLoadingImageResponse response);

		void onUploadImageFailed(UpLoadingImageResponse response);
	}

	public interface OnUploadImageArrayCompleteListener {
		void onUploadImageArraySuccess(PublishResponse response);

		void onUploadImageArrayFailed();
	}

	/** Receives the parsed reply (null on failure) on the main thread. */
	public interface IUploadResult {
		void onResult(BaseResponse result);
	}

	public void upLoadingImage(Request request, FormFile formFile,
			final OnUploadImageCompleteListener listener) {
		upload(request, formFile, new IUploadResult() {
			@Override
			public void onResult(BaseResponse result) {
				if (result != null && result.code == 0) {
					listener.onUploadImageSuccess((UpLoadingImageResponse) result);
				} else {
					// Callers read msg on failure, so a failed call still hands over a response.
					UpLoadingImageResponse response = (UpLoadingImageResponse) result;
					if (response == null) {
						response = new UpLoadingImageResponse();
						response.msg = context.getString(R.string.server_error);
					}
					listener.onUploadImageFailed(response);
				}
			}
		});
	}

	public void upLoadingImageArray(Request request, FormFile formFile,
			final OnUploadImageArrayCompleteListener listener) {
		upload(request, formFile, new IUploadResult() {
			@Override
			public void onResult(BaseResponse result) {
				if (result != null && result.code == 0) {
					listener.onUploadImageArraySuccess((PublishResponse) result);
				} else {
					listener.onUploadImageArrayFailed();
				}
			}
		});
	}

	public static void upload(final Request request, final FormFile formFile,
			final IUploadResult callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				BaseResponse result = null;
				try {
					String reply = HttpRequestAsyncTask.post(request.getDefinition().getOpt(),
							"multipart/form-data; boundary=" + BOUNDARY, buildBody(request, formFile));
					if (reply != null) {
						result = (BaseResponse) request.getParser().parse(reply);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final BaseResponse response = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(response);
					}
				});
			}
		}.start();
	}

	private static byte[] buildBody(Request request, FormFile formFile) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : request.getParamsMap().entrySet()) {
			if (e.getValue() != null) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		if (formFile != null) {
			for (InputStream in : formFile.getInStreams()) {
				if (in == null) {
					continue;
				}
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ formFile.getParameterName() + "\"; filename=\"" + formFile.getFileName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}
}
