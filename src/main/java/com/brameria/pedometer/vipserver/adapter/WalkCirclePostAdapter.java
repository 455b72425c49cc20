/*
 * Fills the rows of a post list from WalkCirclePostBean items, reusing inflated rows through a
 * ViewHolder kept as the view's tag. getView inflates or reuses a row, then fillData writes the
 * author avatar and name, time, reply count, title, note, up to three underlined link lines and an
 * image grid. The two flags set by setIsMeCreate and setIsMeJoin are shared by every row: either
 * one switches names from nickName to realName, and bMeCreate alone shows the tv_zdtop view. A
 * click on tv_zdtop passes the row's postId to the listener given to setOnClickTopListener, so
 * that listener must be set before rows are clicked.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.WalkCirclePostBean;
import com.brameria.pedometer.vipserver.view.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

public class WalkCirclePostAdapter extends MyBaseAdapter<WalkCirclePostBean> {

	public interface OnClickTopListener {
		void itemTop(int responsId);
	}
	
	public OnClickTopListener onClickTopListener;
	
	/**
	 * Both flags are read on every bind, so a change shows only on rows bound afterwards.
	 */
	private boolean bMeCreate = false;
	private boolean bMeJoin = false;
	
	public WalkCirclePostAdapter(Context context) {
		super(context);
	}

	public void setIsMeCreate(boolean b)
	{
		bMeCreate = b;
	}

	public void setIsMeJoin(boolean b)
	{
		bMeJoin = b;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.walk_circle_post_item, null);

			holder.tv_img = (NetWorkImageView) convertView
					.findViewById(R.id.tv_img);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.tv_reply_num = (TextView) convertView
					.findViewById(R.id.tv_reply_num);
			holder.tv_qpao = (ImageView) convertView
					.findViewById(R.id.tv_qpao);
			holder.tv_zdtop = (TextView) convertView
					.findViewById(R.id.tv_zdtop);
			holder.tv_circle_name = (TextView) convertView
					.findViewById(R.id.tv_circle_name);
			holder.tv_circle_desc = (TextView) convertView
					.findViewById(R.id.tv_circle_desc);
			holder.gv_pic = (ExpandGridView)convertView.findViewById(R.id.gv_pic);			
			holder.tv_html1 = (TextView)convertView.findViewById(R.id.tv_html1);			
			holder.tv_html2 = (TextView)convertView.findViewById(R.id.tv_html2);			
			holder.tv_html3 = (TextView)convertView.findViewById(R.id.tv_html3);			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WalkCirclePostBean bean = getItemList().get(position);
		fillData(bean, holder);

		// The listener is set again on every bind because a recycled row must report the postId of
		// its current bean, not the one the row was first built for.
		holder.tv_zdtop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickTopListener.itemTop(bean.postId);
			}
		});
		return convertView;
	}

	class ViewHolder {
		NetWorkImageView tv_img;
		TextView tv_name;
		TextView tv_reply_num;
		TextView tv_time;
		TextView tv_circle_name;
		TextView tv_circle_desc;
		TextView tv_zdtop;
		ImageView tv_qpao;
		ExpandGridView gv_pic;
		TextView tv_html1;
		TextView tv_html2;
		TextView tv_html3;
	}

	private void fillData(WalkCirclePostBean bean, ViewHolder holder) {
		holder.tv_img.loadBitmap(SoftApplication.softApplication
				.getSmallImg(bean.userImg), R.drawable.default_avatar, true);
		holder.tv_name.setText(bMeCreate||bMeJoin?bean.realName:bean.nickName);
		holder.tv_time.setText(bean.postTime);
		holder.tv_reply_num.setText(String.valueOf(bean.replyNum));
		holder.tv_circle_name.setText(bean.postTitle);
		holder.tv_circle_desc.setText(bean.postNote);
		// INVISIBLE rather than GONE keeps the view's space, so the row layout is the same whether
		// or not it is shown.
		holder.tv_zdtop.setVisibility(bMeCreate?View.VISIBLE:View.INVISIBLE);
		
		List<String> alLink = new ArrayList<String>();
		
		// entries are separated by '#'; only the part before the first '*' is shown
		if(!StringUtil.isNullOrEmpty(bean.linksContent))
		{
			String []linkArr = bean.linksContent.split("#");
			for(int i=0;i<linkArr.length;i++)
			{
				// Example: "a*1#b#c*2" splits into "a*1", "b" and "c*2", giving the list a, b, c.
				String []subArr = linkArr[i].split("\\*");
				alLink.add(subArr[0]);
			}
		}
		
		// All three link lines are hidden first because a recycled row may still show lines from a
		// post with more links; the branches below reopen only the ones needed.
		holder.tv_html1.setVisibility(View.GONE);
		holder.tv_html2.setVisibility(View.GONE);
		holder.tv_html3.setVisibility(View.GONE);
		
		// Only three link rows exist, so three or more entries show the first three.
		if(alLink.size()>0)
		{
			if(alLink.size()>=3)
			{
				holder.tv_html1.setVisibility(View.VISIBLE);
				holder.tv_html2.setVisibility(View.VISIBLE);
				holder.tv_html3.setVisibility(View.VISIBLE);
				// Each link text is parsed by Html.fromHtml inside u tags, so it appears
				// underlined and any markup in the text itself is interpreted too.
				holder.tv_html1.setText(Html.fromHtml("<u>" + alLink.get(0) + "</u>"));
				holder.tv_html2.setText(Html.fromHtml("<u>" + alLink.get(1) + "</u>"));
				holder.tv_html3.setText(Html.fromHtml("<u>" + alLink.get(2) + "</u>"));
			}else if(alLink.size()==2)
			{
				holder.tv_html1.setVisibility(View.VISIBLE);
				holder.tv_html2.setVisibility(View.VISIBLE);
				holder.tv_html1.setText(Html.fromHtml("<u>" + alLink.get(0) + "</u>"));
				holder.tv_html2.setText(Html.fromHtml("<u>" + alLink.get(1) + "</u>"));
			}else if(alLink.size()==1)
			{
				holder.tv_html1.setVisibility(View.VISIBLE);
				holder.tv_html1.setText(Html.fromHtml("<u>" + alLink.get(0) + "</u>"));
			}
		}
		
		if(StringUtil.isNotNull(bean.postImg))
		{
			holder.gv_pic.setVisibility(View.VISIBLE);
			// A new image adapter is built on each bind from the post's image string, so the grid
			// shows this post's pictures and not those of the row's earlier bean.
			ShareImgAdaper imageAdapter = new ShareImgAdaper(mContext);
			List<String> lsImage = CommonUtil.getPicStrings(bean.postImg, -1);
			imageAdapter.setItemList(lsImage);
			holder.gv_pic.setAdapter(imageAdapter);

			holder.gv_pic.setClickable(false);
			holder.gv_pic.setPressed(false);
			holder.gv_pic.setEnabled(false);			
		}else
		{
			// The grid is hidden when postImg fails StringUtil.isNotNull, which also keeps a
			// recycled row from showing its previous images.
			holder.gv_pic.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces any earlier listener; rows already bound read the field at click time, so they use
	 * the new one.
	 */
	public void setOnClickTopListener(OnClickTopListener onClickTopListener) {
		this.onClickTopListener=onClickTopListener;
	}
}
