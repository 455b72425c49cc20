/*
 * Binds PrizeListBean items into rows that show a 1-based number and a name, plus either a
 * download button or a "downloaded" label. getView reuses row views through a ViewHolder kept in
 * the view tag and stores that holder on the bean. It also wires the download button to the
 * registered OnClickDownloadListener, passing the row's progress bar and text views so the caller
 * can update that row directly. setBack picks the one row position whose downloaded label is
 * shown, with a given background.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;

public class MusicAdapter extends MyBaseAdapter<PrizeListBean> {

	public MusicAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Shared across every getView call and overwritten on each one, so it only ever points at the
	 * most recently bound row.
	 */
	ViewHolder holder;
	/**
	 * pos and resid are read by fillData; until setBack is called, row 0 is the one that may show
	 * the downloaded label, with resource 0 as its background.
	 */
	int pos = 0;
	int resid;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.vipserver_music_item, null);
			holder.txt_num =(TextView) view.findViewById(R.id.txt_num); 
			holder.txt_song = (TextView) view.findViewById(R.id.txt_song);
			holder.iv_download = (ImageView) view.findViewById(R.id.iv_download);
		    holder.pb_music = (ProgressBar) view.findViewById(R.id.pb_music);
			holder.txt_press =(TextView) view.findViewById(R.id.txt_press); 
			holder.tv_downloadsuccess = (TextView) view.findViewById(R.id.tv_downloadsuccess);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		final PrizeListBean bean = getItemList().get(position);
		// Lets code holding the bean reach the views of the row it was last bound to.
		bean.holder=holder;
		// keep this row's holder; the field is overwritten by later rows
		final ViewHolder itemHolder = holder;
		// A fresh listener is set on every bind so a recycled view reports its current bean and
		// position rather than those of its previous item.
		holder.iv_download.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickDownloadListener != null){
					onClickDownloadListener.onClickDownload(bean,position,itemHolder.pb_music,itemHolder.txt_press,itemHolder.iv_download,itemHolder.tv_downloadsuccess);
				}
			}
		});

		fillData(bean,holder,position);
		return view;
	}

	private void fillData(PrizeListBean bean,ViewHolder holder,int position) {
		if(bean!=null){
		if(bean.type == 1){//下载过显示已下载 隐藏按钮
			holder.iv_download.setVisibility(View.GONE);
			// Only the downloaded row at pos gets the label; for example, after setBack(r, 3), row
			// 3 of type 1 shows the label with background r, while other downloaded rows show
			// neither the label nor the button.
			if(position == pos){
				holder.tv_downloadsuccess.setVisibility(View.VISIBLE);
				holder.tv_downloadsuccess.setBackgroundResource(resid);
			}else{
				holder.tv_downloadsuccess.setVisibility(View.GONE);
			}
		}else{
			holder.iv_download.setVisibility(View.VISIBLE);//反之显示按钮
			holder.tv_downloadsuccess.setVisibility(View.GONE);
		}
		// Numbering is 1-based: position 0 shows "1".
		holder.txt_num.setText((position+1)+"");
		holder.txt_song.setText(bean.name);
		}
	}
	
	
	private OnClickDownloadListener onClickDownloadListener;
	public class ViewHolder{
		public ImageView iv_download;
	    public TextView txt_song;
		public ProgressBar pb_music;	
		public TextView txt_press,tv_downloadsuccess,txt_num;
	}
	
	public interface OnClickDownloadListener{		
		public void onClickDownload(PrizeListBean bean,int position,ProgressBar progressbar,TextView textpress,ImageView iv_download,TextView tv_downloadsuccess);
	}
	
	public void setOnClickDownloadListener(
			OnClickDownloadListener onClickDownloadListener) {
		this.onClickDownloadListener = onClickDownloadListener;
	}

	/**
	 * Does not redraw anything itself; the new values take effect only when fillData next binds
	 * rows.
	 */
	public void setBack(int resid,int pos) {
		this.pos = pos;
		this.resid =resid;
	}	
}
