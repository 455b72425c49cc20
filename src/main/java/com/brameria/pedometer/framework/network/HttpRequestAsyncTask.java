package com.brameria.pedometer.framework.network;

import android.os.AsyncTask;

import com.brameria.pedometer.application.SoftApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one Request: the form fields go url-encoded in a POST to the server address plus the
 * endpoint path. The reply is parsed with the request's parser; the listener gets the parsed
 * result (null on any failure) and the raw reply text on the main thread.
 */
public class HttpRequestAsyncTask extends AsyncTask<Request, Void, Object> {

	public interface OnCompleteListener<T> {
		void onComplete(T result, String resultString);
	}

	private OnCompleteListener onCompleteListener;

	private String resultString;

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	@Override
	protected Object doInBackground(Request... params) {
		Request request = params[0];
		if (request == null) {
			return null;
		}
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : request.getParamsMap().entrySet()) {
				// A null value (auth before login) is left out of the form.
				if (e.getValue() != null) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			resultString = post(request.getDefinition().getOpt(),
					"application/x-www-form-urlencoded; charset=UTF-8",
					form.toString().getBytes("UTF-8"));
			return resultString == null ? null : request.getParser().parse(resultString);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POSTs body to the server address plus path and returns the reply text, or null when the
	 * server does not answer with HTTP 200.
	 */
	public static String post(String path, String contentType, byte[] body) throws Exception {
		URL url = new URL(SoftApplication.softApplication.getAppInfo().serverAddress + path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (onCompleteListener != null) {
			onCompleteListener.onComplete(result, resultString);
		}
	}
}
