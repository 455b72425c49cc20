/*
 * Shows one walking-circle post as a view. setData stores the bean, and fillData copies the
 * author, time, reply count, title and body into the inflated child views. fillData also parses
 * linksContent into at most three underlined link labels and shows an image grid when the post has
 * pictures. The displayed name and the delete button depend on state set through setIsMeCreate,
 * setIsMeJoin and setOrgCreateUserId, so those must be called before setData. Taps on links or
 * pictures open ActivityIntroduce or ActivityBigImage with a Bundle, and a delete tap goes to the
 * registered OnClickDelNoteListener.
 */
package com.brameria.pedometer.vipserver.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.activity.ActivityBigImage;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityIntroduce;
import com.brameria.pedometer.vipserver.adapter.ShareImgAdaper;
import com.brameria.pedometer.vipserver.bean.WalkCirclePostBean;

import java.util.ArrayList;
import java.util.List;

public class ThemeNoteView extends LinearLayout
{
	private NetWorkImageView tv_img;
	private TextView tv_time;
	private TextView tv_name;
	private TextView tv_reply_num;
	private TextView tv_circle_name;
	private TextView tv_circle_desc;
	private TextView tv_delnote;
	private ExpandGridView gv_pic;
	private TextView tv_html1;
	private TextView tv_html2;
	private TextView tv_html3;
	
	/**
	 * If either flag is set, fillData shows the poster's real name instead of the nickname. The
	 * flags are read only when setData runs.
	 */
	private boolean bMeCreate = false;
	private boolean bMeJoin = false;
	
	private int orgCreateUserId;//圈的创建者id
	
	/**
	 * Holds the picture URLs from the last fillData. The grid click handler reads it at the moment
	 * of the click.
	 */
	private List<String> imgList;
	
	private WalkCirclePostBean mBean;
	
	/**
	 * These two lists run in parallel: index i of htmlList and index i of nameList belong to the
	 * same link. The link click handlers read indexes 0 to 2 when the click happens, not when they
	 * are attached.
	 */
	private List<String> htmlList = new ArrayList<String>();
	private List<String> nameList = new ArrayList<String>();
	
	private Activity mContext;
	
	public ThemeNoteView(Context context)
	{
		this(context,null);
	}
	
	public ThemeNoteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The cast requires an Activity context. It supplies the layout inflater and is used to
		// start activities on clicks.
		mContext = (Activity)context;
		// Attaching to this layout makes the inflated views children of this view, which lets
		// findViewById in init find them.
		mContext.getLayoutInflater().inflate(R.layout.theme_note_view, this,true);
		init();
	}

	private void init()
	{
		tv_img = (NetWorkImageView)findViewById(R.id.tv_img);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_delnote = (TextView)findViewById(R.id.tv_delnote);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_reply_num = (TextView)findViewById(R.id.tv_reply_num);
		tv_circle_name = (TextView)findViewById(R.id.tv_circle_name);
		tv_circle_desc = (TextView)findViewById(R.id.tv_circle_desc);
		gv_pic = (ExpandGridView)findViewById(R.id.gv_pic);
		tv_html1 = (TextView)findViewById(R.id.tv_html1);
		tv_html2 = (TextView)findViewById(R.id.tv_html2);
		tv_html3 = (TextView)findViewById(R.id.tv_html3);
	}
	
	
	public void setIsMeCreate(boolean bMeCreate)
	{
		this.bMeCreate = bMeCreate;
	}
	
	public void setIsMeJoin(boolean bMeJoin)
	{
		this.bMeJoin = bMeJoin;
	}
	
	public void setData(WalkCirclePostBean bean)
	{
		mBean = bean;
		fillData();
	}
	
	public void setOrgCreateUserId(int orgCreateUserId)
	{
		this.orgCreateUserId = orgCreateUserId;
	}
	
	private void fillData()
	{
		
		tv_img.loadBitmap(SoftApplication.softApplication.getSmallImg(mBean.userImg),R.drawable.default_avatar, true);
		tv_time.setText(mBean.postTime);
		tv_reply_num.setText(mBean.replyNum);
		tv_circle_name.setText(mBean.postTitle);
		tv_circle_desc.setText(mBean.postNote);
		// Uses the real name when the viewer created or joined the circle, and the nickname
		// otherwise.
		tv_name.setText(bMeCreate||bMeJoin?mBean.realName:mBean.nickName);
		
		// linksContent: entries separated by '#', each "name*html"
		htmlList.clear();
		// The lists are cleared first so that a second setData does not append to the previous
		// post's links.
		nameList.clear();
		if(!StringUtil.isNullOrEmpty(mBean.linksContent))
		{
			String[] htmlArray = mBean.linksContent.split("#");
			for(int i = 0 ; i < htmlArray.length ; i++)
			{
				// The asterisk is escaped because split takes a regular expression. For example,
				// "Rules*<p>a</p>#Map*<p>b</p>" gives nameList [Rules, Map] and htmlList
				// [<p>a</p>, <p>b</p>], so the branch below shows tv_html1 and tv_html2.
				String[] html = htmlArray[i].split("\\*");
				htmlList.add(html[1]);
				nameList.add(html[0]);
			}
		}
		
		// Only three link views exist, so three or more links show the first three.
		tv_html1.setVisibility(View.GONE);
		tv_html2.setVisibility(View.GONE);
		tv_html3.setVisibility(View.GONE);
		if(htmlList.size() > 0)
		{
			if(htmlList.size() >= 3)
			{
				tv_html1.setVisibility(View.VISIBLE);
				tv_html2.setVisibility(View.VISIBLE);
				tv_html3.setVisibility(View.VISIBLE);
				// Only the name is shown, wrapped in <u> so that Html.fromHtml renders it
				// underlined. The html part is passed on only when the label is tapped.
				tv_html1.setText(Html.fromHtml("<u>"+nameList.get(0)+"</u>"));
				tv_html2.setText(Html.fromHtml("<u>"+nameList.get(1)+"</u>"));
				tv_html3.setText(Html.fromHtml("<u>"+nameList.get(2)+"</u>"));
			}
			else if(htmlList.size() == 2)
			{
				tv_html1.setVisibility(View.VISIBLE);
				tv_html2.setVisibility(View.VISIBLE);
				tv_html1.setText(Html.fromHtml("<u>"+nameList.get(0)+"</u>"));
				tv_html2.setText(Html.fromHtml("<u>"+nameList.get(1)+"</u>"));
			}
			else if(htmlList.size() == 1)
			{
				tv_html1.setVisibility(View.VISIBLE);
				tv_html1.setText(Html.fromHtml("<u>"+nameList.get(0)+"</u>"));
			}
		}
		
		
		// Shows the delete button when the current user's uid, read as an integer, equals either
		// the circle creator id or the post author id. This code only ever sets the button
		// visible.
		if(orgCreateUserId == Integer.valueOf(SoftApplication.softApplication.getUser_2().user.uid) || mBean.postUserId == Integer.valueOf(SoftApplication.softApplication.getUser_2().user.uid))
		{
			tv_delnote.setVisibility(View.VISIBLE);
		}
		if (StringUtil.isNotNull(mBean.postImg))
		{
			gv_pic.setVisibility(View.VISIBLE);
			ShareImgAdaper imageAdapter = new ShareImgAdaper(mContext);
	        imgList = CommonUtil.getPicStrings(mBean.postImg, -1);
			imageAdapter.setItemList(imgList);
	        gv_pic.setAdapter(imageAdapter);
		}
		else
		{
			gv_pic.setVisibility(View.GONE);
		}
		
		// Listeners are reattached on every fillData. This handler calls the listener field
		// directly, so setOnClickDelNoteListener must be called before any delete tap.
		tv_delnote.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClickDelNoteListener.onClickDelNote();
			}
		});
		
		gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (!CommonUtil.isListEmpty(imgList))
				{
					Bundle bundle = new Bundle();
					// putStringArrayList needs an ArrayList, so imgList is copied. Every picture
					// is sent under "imgs", and the tapped position is not passed.
					ArrayList<String> strings = new ArrayList<String>();
					strings.addAll(imgList);
					bundle.putStringArrayList("imgs", strings);
					CommonUtil.skip(mContext, ActivityBigImage.class, bundle);
				}
			}
		});
		
		tv_html1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sends the first link's label and html to ActivityIntroduce under "name" and
				// "html". The tv_html2 and tv_html3 handlers do the same for indexes 1 and 2.
				Bundle bundle = new Bundle();
				bundle.putString("name", nameList.get(0));
				bundle.putString("html", htmlList.get(0));
				CommonUtil.skip(mContext, ActivityIntroduce.class, bundle);
			}
		});
		
		tv_html2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("name", nameList.get(1));
				bundle.putString("html", htmlList.get(1));
				CommonUtil.skip(mContext, ActivityIntroduce.class, bundle);
			}
		});
		
		tv_html3.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("name", nameList.get(2));
				bundle.putString("html", htmlList.get(2));
				CommonUtil.skip(mContext, ActivityIntroduce.class, bundle);
			}
		});
	}
	
	/**
	 * Updates only the reply count, without refilling the other views.
	 */
	public void setReplyNum(String replyNum)
	{
		tv_reply_num.setText(replyNum);
	}
	
	public OnClickDelNoteListener onClickDelNoteListener;
	
	public void setOnClickDelNoteListener(OnClickDelNoteListener onClickDelNoteListener)
	{
		this.onClickDelNoteListener = onClickDelNoteListener;
	}
	
	/**
	 * The host implements this to handle a tap on the delete button.
	 */
	public interface OnClickDelNoteListener{
		public void onClickDelNote();
	}
}
