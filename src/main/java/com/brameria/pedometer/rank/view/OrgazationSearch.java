/*
 * A search bar inflated from a layout that holds a name field and a search icon; tapping the icon
 * hands the field's current text to the registered listener. Callers can prefill the field and can
 * reach the icon view directly.
 */
package com.brameria.pedometer.rank.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brameria.pedometer.R;

/**
 * 
 * ClassName: OrgazationSearch 
 * Function:  组织查询View
 *
 */
public class OrgazationSearch extends LinearLayout implements View.OnClickListener{

	private Activity mActivity;
	
	private EditText et_org_name;
	
	private ImageView iv_search;
	
	private IOrgazationSearchClickListener iOrgazationSearchClickListener;
	
	public OrgazationSearch(Context context) {
		this(context, null);
	}

	public OrgazationSearch(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public OrgazationSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be an Activity for this cast to succeed.
		mActivity = (Activity) context;
		mActivity.getLayoutInflater().inflate(R.layout.organization_search, this,true);
		init();
	}

	private void init()
	{
		et_org_name = (EditText) findViewById(R.id.et_org_name);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		
		iv_search.setOnClickListener(this);
	}
	
	public void setEditText(String text)
	{
		et_org_name.setText(text);
	}
	
	/**
	 * A caller that calls setOnClickListener on the returned icon replaces this view's listener,
	 * and onSearchClick then stops firing.
	 */
	public ImageView getIVSearch()
	{
		return iv_search;
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_search:
			// The text is passed as entered, so an empty field yields an empty string. A listener
			// must be set before the icon is tapped.
			iOrgazationSearchClickListener.onSearchClick(et_org_name.getText().toString());
			break;
		}
	}
	
	public interface IOrgazationSearchClickListener
	{
		void onSearchClick(String name);
	}
	
	public void setOrgazationSearchClickListener(IOrgazationSearchClickListener iOrgazationSearchClickListener)
	{
		this.iOrgazationSearchClickListener = iOrgazationSearchClickListener;
	}
}
