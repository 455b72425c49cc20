/*
 * A modal confirmation dialog with a single OK button, 80% of the screen wide, that ignores
 * touches outside it. A tap on OK goes to the listener set with setModifyPersonInfoClickListener.
 * The context must be an Activity, because the width calculation casts it.
 */
package com.brameria.pedometer.mine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

/**
 * 
 * @ClassName: ModifyPersonInfoDialog
 * @Description: 修改个人信息对话框
 */
public class ModifyPersonInfoDialog extends Dialog implements android.view.View.OnClickListener
{
	private Context mContext;
	private View view;
	private IModifyPersonInfoClickListener iModifyPersonInfoClickListener;

	private TextView tv_ok;

	public ModifyPersonInfoDialog(Context context)
	{
		// A style of 0 lets Dialog use its default theme.
		this(context, 0);
	}

	public ModifyPersonInfoDialog(Context context, int defStyleRes)
	{
		super(context, defStyleRes);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.modify_person_info_dialog, null);
		// The width is 0.8 of the screen width, so a 1080 px screen gives 864 px; the height wraps
		// the content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (pedometerUtil.getScreenWidth((Activity) mContext) * 0.8),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(false);
		setContentView(view, params);
		init();
	}

	private void init()
	{
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_ok:
				// The dialog does not dismiss itself here; closing it is left to the listener.
				iModifyPersonInfoClickListener.onModifyOk();
				break;

			default:
				break;
		}
	}

	public void setModifyPersonInfoClickListener(IModifyPersonInfoClickListener iModifyPersonInfoClickListener)
	{
		this.iModifyPersonInfoClickListener = iModifyPersonInfoClickListener;
	}

	public interface IModifyPersonInfoClickListener
	{
		public void onModifyOk();
	}
}
