/*
 * Builds a dialog asking the user to turn on GPS and passes its two buttons to a listener given
 * through setOnClickOpenGpsClickListener. getBuilder returns the builder without showing it, so
 * the caller creates and shows the dialog. The listener must be set before a button is tapped,
 * because both click handlers call it directly.
 */
package com.brameria.pedometer.main.show;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 是否打开gps
 */

public class OpenGps
{
	private Context mContext;
	private OnClickOpenGpsClickListener onClickOpenGpsClickListener;

	public OpenGps(Context context)
	{
		mContext = context;
	}

	public AlertDialog.Builder getBuilder()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The back key cannot close the dialog, so it ends only through one of the two buttons,
		// and each button reaches the listener.
		builder.setCancelable(false);
		builder.setTitle("是否打开gps");
		builder.setMessage("打开gps将有助于更精确的计步");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				onClickOpenGpsClickListener.onClickBuilderOk();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				onClickOpenGpsClickListener.onClickBuilderCancle();
			}
		});
		return builder;
	}

	public void setOnClickOpenGpsClickListener(final OnClickOpenGpsClickListener onClickOpenGpsClickListener)
	{
		this.onClickOpenGpsClickListener = onClickOpenGpsClickListener;
	}

	public interface OnClickOpenGpsClickListener
	{
		public void onClickBuilderOk();

		public void onClickBuilderCancle();

	}
}
