/*
 * Shows a song list in one of two modes chosen by the "fromvipuser" flag in the starting intent's
 * bundle. When the flag is true, the list comes from the server ten entries per page and songs can
 * be downloaded. When it is false, the list comes from files in the PedometerMusic folder on
 * external storage and songs can be played. Each entry's type is 1 when a matching .mp3 exists in
 * that folder and 0 otherwise, and only type 1 rows can be played. Playback runs in PlayerService,
 * started with intents carrying MSG, url and ISSAME extras. The current song name and the isplay
 * flag are kept in SharedPreferences across visits.
 */
package com.brameria.pedometer.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.main.stepservice.PlayerService;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.vipserver.adapter.MusicAdapter;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayActivity extends BaseActivity implements AdapterView.OnItemClickListener, MusicAdapter.OnClickDownloadListener, XListView.IXListViewListener{
	@ViewInject(R.id.commonTopBar)
	private CommonTopBar topBar;
	@ViewInject(R.id.iv_downall)	
	private ImageView iv_downall;
	@ViewInject(R.id.reletiveLayout_downall)
	private RelativeLayout layout;
	
	
	@ViewInject(R.id.xListView)
	private XListView listView;
	@ViewInject(R.id.tv_music)
	private TextView textView;
	
	/**
	 * One row per entry of prizeList. setItemList hands it the whole list, so row index i shows
	 * prizeList entry i.
	 */
	private MusicAdapter musicAdapter;
	private List<PrizeListBean> prizeList;
	
	
	/**
	 * The song name without ".mp3". The literal string "null" means no current song; it comes from
	 * the preference default and is set after a song finishes.
	 */
	private String currentSong;
	private List<String> namesList;
	/**
	 * True while no song is sounding: at first, after the same song is tapped again, or after a
	 * song ends. onStop reads it to decide whether to stop PlayerService.
	 */
	private boolean isplay = true;
	/**
	 * Set on every playable tap, by comparing the tapped name with currentSong before currentSong
	 * is updated.
	 */
	private boolean isSame = true;
	private String dir="PedometerMusic";
	/**
	 * True from a download's onStart until its success or failure. Only the download-all button
	 * checks it.
	 */
	protected boolean isloading=false;
	/**
	 * Created only in initView's download branch; doDownloadMusic relies on it being set.
	 */
	private HttpUtils httUtils;
	/**
	 * 1-based page number sent to the server. onRefresh resets it to 1 and onLoadMore increments
	 * it.
	 */
	private int currentPage=1;
	private Boolean bFromWhere;

	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				customToastDialog("下载成功");
				break;
			case -1:
				customToastDialog("下载失败");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_musicplay);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The starting intent must carry a bundle under "bundle". A missing "fromvipuser" key
		// reads as false, which selects play mode.
		bFromWhere =  getIntent().getBundleExtra("bundle").getBoolean("fromvipuser");
		SharedPreferences settings = getSharedPreferences("MusicPlayActivity", 0);
		currentSong = settings.getString("name", "null");
		isplay = settings.getBoolean("isplay", true);
	}

	@Override
	public void initView() {
		
		musicAdapter = new MusicAdapter(this);
		prizeList = new ArrayList<PrizeListBean>();
		namesList = new ArrayList<String>();
		// Download mode keeps pull-to-refresh, turns off load-more and fetches page 1 while the
		// top bar spinner shows.
		if (bFromWhere == true) {
			topBar.setTitle("音乐下载");
			textView.setVisibility(View.GONE);
			listView.setPullLoadEnable(false);
			httUtils = new HttpUtils();
			topBar.showProgressBar();
			getMusicData();
		}
		else{
			topBar.setTitle("音乐播放");
			layout.setVisibility(View.GONE);
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			getFileDir((Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir));
			// The empty-list text stays visible unless the folder yielded at least one entry.
			if(prizeList.size()>0){
				textView.setVisibility(View.GONE);	
			}
		}
		
		listView.setAdapter(musicAdapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		musicAdapter.setOnClickDownloadListener(this);
		iv_downall.setOnClickListener(this);
		
		// 10054: broadcast sent when playback of a song has finished
		CommonReceiver.getInstance().setIReceiverListener(music_oveReceiverListener, 10054);
	
	
	}
	@Override
	protected void onStart() {
		super.onStart();
		setMusicType();
	}
	/**
	 * Requests page currentPage with a page size of 10. Page 1 replaces prizeList and later pages
	 * append to it. A null page-1 list keeps the old one. Both list indicators and the spinner
	 * stop whatever the outcome.
	 */
	private void getMusicData() {
		Request request = RequestMaker.getInstance().musicRequest(currentPage, 10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {
			@Override
			public void onComplete(WeiNewsResponse result,String resultString) {
				topBar.dismissProgressBar();
				listView.stopLoadMore();
				listView.stopRefresh();
				if (result != null) {
					if (result.code == 0) {
						if(currentPage==1){
							if(result.prizeList!=null){
								prizeList=result.prizeList;
							}
						}else{
							if(result.prizeList!=null && prizeList!=null){								
								prizeList.addAll(result.prizeList);
							}
						}
						setMusicType();
					} else {
						customToastDialog(result.msg);
					}
				}else{				
					customToastDialog("连接服务器失败");
				}
			}
		});
	}
	
	/**
	 * Rebuilds namesList in the same order as prizeList, so namesList.indexOf(name) is also the
	 * adapter position used by setPlayBtn and the finish receiver. For example, an entry "walk" at
	 * index 2 is checked as PedometerMusic/walk.mp3.
	 */
	private void setMusicType() {
		if(prizeList!=null){
			namesList.clear();
			for(int i=0; i<prizeList.size(); i++){
				String name=prizeList.get(i).name+".mp3"; 
				File myfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+dir+"/"+name);
				// 0: not downloaded yet, 1: available locally
				if(!myfile.exists()){
					prizeList.get(i).setType(0);
				}else{
					prizeList.get(i).setType(1);
				}
				namesList.add(prizeList.get(i).name);
			}
			musicAdapter.setItemList(prizeList);
			setPlayBtn();   
		}
	}
	
    /**
     * When isplay is true, only the first type 1 row gets the start icon. Otherwise currentSong's
     * row gets the pause icon. If currentSong is not listed, no icon changes.
     */
    public void setPlayBtn(){
		if(isplay){
			for (int i = 0; i < prizeList.size(); i++) {
				if (prizeList.get(i).type == 1) {
					musicAdapter.setBack(R.drawable.start, i);
					return;
				}
			}
		}
		else{
			if (namesList.contains(currentSong)) {
				int indexOf = namesList.indexOf(currentSong);
				musicAdapter.setBack(R.drawable.pause, indexOf);
			}
		}
    }
	
	@Override
	public void dealLogicAfterInitView() {
	}

	public void getFileDir(String filePath) {
		try {
			File f = new File(filePath);
			File[] files = f.listFiles();
			if (files != null) {
				int count = files.length;
				for (int i = 0; i < count; i++) {
					File file = files[i];
					Uri uri = Uri.fromFile(file);
					PrizeListBean lbean=new PrizeListBean(); 
					lbean.name=file.getName().replace(".mp3", "");
					lbean.type=1;
					lbean.url = uri.toString();
					prizeList.add(lbean);
					namesList.add(lbean.name);
				}
				musicAdapter.setItemList(prizeList);
			    setPlayBtn();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	
		// List positions are one ahead of prizeList indexes, so position 1 reads entry 0.
		int type = prizeList.get(position-1).type;
		if (type == 1) {
			if(currentSong.equals(prizeList.get(position-1).name)){
				isSame = true;
			} else {
				currentSong = prizeList.get(position-1).name;
				isSame = false;
			}
			onclickMusicPlay(position-1);
			
		} else{
			 customToastDialog("请先下载"); 
		}
		
	}
	
	/**
	 * State table. If isplay is true, the intent sends MSG 0, the row shows pause and isplay
	 * becomes false. If isplay is false and the song differs, it sends MSG 1, the new row shows
	 * pause and isplay stays false. If isplay is false and it is the same song, it sends MSG 1,
	 * the row shows start and isplay becomes true.
	 */
	public void onclickMusicPlay(int position) {
		PrizeListBean imageItem = prizeList.get(position);
		Intent intent = new Intent();
		if(isplay){
			intent.putExtra("MSG", 0);
			musicAdapter.setBack(R.drawable.pause, position);
			isplay = false;
		}else{
			intent.putExtra("MSG", 1);	
			if(!isSame){
				isplay = false;
				musicAdapter.setBack(R.drawable.pause, position);
			}
			else{
				isplay = true;
				musicAdapter.setBack(R.drawable.start, position);
			}
			
		}
		musicAdapter.notifyDataSetChanged();
		intent.putExtra("url", imageItem.url);
		intent.putExtra("ISSAME", isSame);
		intent.setClass(this, PlayerService.class);
		startService(intent);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_downall:
			// Download-all is refused while any single download is still in flight.
			if(!isloading){
				doDownloadAllMusic();
			}else{
				customToastDialog("请等待");
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The state is saved before the stop decision, so the next onCreate restores the icon
		// state.
		SaveData();
		// A sounding song keeps playing after the screen is left; the service is stopped only when
		// isplay says nothing is playing.
		if (isplay) {
			Intent stopIntent = new Intent();
			stopIntent.setClass(this, PlayerService.class);
			stopService(stopIntent);
		}
	}

	/**
	 * Writes synchronously with commit, so the values are stored before onStop goes on.
	 */
	private void SaveData() {
		SharedPreferences settings = getSharedPreferences("MusicPlayActivity", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("name", currentSong);
		editor.putBoolean("isplay", isplay);
		editor.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClickDownload(PrizeListBean pbean, int position,ProgressBar pb_music ,TextView txt_press ,ImageView iv_download ,TextView tv_downloadsuccess) {
			if(prizeList!=null){
				// The position picks the prizeList entry whose url and name drive the download.
				doDownloadMusic(position,pbean.holder.pb_music,pbean.holder.txt_press,pbean.holder.iv_download,pbean.holder.tv_downloadsuccess);
			}
	}
	@SuppressLint("NewApi")
	private void doDownloadAllMusic() {
		if(prizeList!=null){
			for(int i=0;i<prizeList.size();i++){
				PrizeListBean pbean=(PrizeListBean)musicAdapter.getItem(i);
				doDownloadMusic(i,pbean.holder.pb_music, pbean.holder.txt_press, pbean.holder.iv_download, pbean.holder.tv_downloadsuccess);
			}
		}
	}
	/**
	 * Downloads entry position to PedometerMusic/<name>.mp3 through a .tmp file, updating that
	 * row's progress views. It needs mounted external storage and an initialized httUtils.
	 */
	private void doDownloadMusic(final int position,final ProgressBar pb_music ,final TextView txt_press ,final ImageView iv_download,final TextView tv_downloadsuccess) {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)){
			String url = prizeList.get(position).url;
			String name=prizeList.get(position).name+".mp3"; 
			final String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+dir+"/"+name+".tmp";
			File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+dir);
			final File myfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+dir+"/"+name);
			// The name comes from the list entry. Canonical paths resolve "..", so a name such as
			// "../x" lands outside the folder and is rejected before anything is written.
			if(!isInsideDir(fileDir, myfile)){
				customToastDialog("下载失败");
				return;
			}
			if(!myfile.exists()){
				if(!fileDir.exists()){
					fileDir.mkdirs();
				}	
				RequestParams params = new RequestParams("");
				params.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=GBK");
				HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
				// Resume is on and auto-rename is off, so the file lands exactly at path, and is
				// renamed to the song's name once whole.
				httUtils.download(method, url, path, params, true, false, new RequestCallBack<File>() {
					@Override
					public void onStart() {
						isloading=true;
						pb_music.setVisibility(View.VISIBLE);
						txt_press.setVisibility(View.VISIBLE);			
						super.onStart();
					}
			
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Progress as a whole percent. For example, 512 of 2048 bytes gives 25. An
						// unknown or zero total shows 0 instead of dividing by zero.
						int x = total > 0 ? (int) (current * 100 / total) : 0;
						pb_music.setMax(100);
						pb_music.setProgress(x);
						txt_press.setText(x + "%");
					}
			
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Only a complete download is renamed to the final .mp3, which is the file
						// setMusicType checks. A failed rename is reported through onFailure.
						if(!new File(path).renameTo(myfile)){
							onFailure(null, null);
							return;
						}
						isloading=false;
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
						pb_music.setVisibility(View.INVISIBLE);
						txt_press.setVisibility(View.INVISIBLE);
						iv_download.setVisibility(View.GONE);
						tv_downloadsuccess.setVisibility(View.VISIBLE);
						// Marking the entry type 1 makes the row playable without a refetch.
						prizeList.get(position).type = 1;
						setPlayBtn();
						musicAdapter.notifyDataSetChanged();
					}
							
					@Override
					public void onFailure(HttpException error, String strmsg) {
						// The .tmp file is left in place.
						isloading=false;
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
						pb_music.setVisibility(View.INVISIBLE);
						txt_press.setVisibility(View.INVISIBLE);
					 }
				});
			}else{
				iv_download.setVisibility(View.GONE);
				tv_downloadsuccess.setVisibility(View.VISIBLE);
				customToastDialog("文件已存在");
				setPlayBtn();  
				musicAdapter.notifyDataSetChanged();
			}
			
		} else {
			customToastDialog("没有储存卡");
		}
	}

	/**
	 * The trailing separator keeps a sibling such as "PedometerMusic2/a.mp3" from passing the
	 * prefix test. Any IOException counts as outside.
	 */
	private boolean isInsideDir(File baseDir, File file) {
		try {
			String base = baseDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override   
	public void onRefresh() {
		currentPage=1;
		getMusicData();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getMusicData();
	}
	
	/**
	 * Runs when playback finishes. It resets the finished row to the start icon, clears
	 * currentSong to "null", sets isplay, saves, and stops PlayerService. indexOf gives -1 when
	 * currentSong is not in namesList, and that value is passed on unchanged.
	 */
	CommonReceiver.IReceiverListener music_oveReceiverListener = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			int indexOf = namesList.indexOf(currentSong);
			musicAdapter.setBack(R.drawable.start, indexOf);
			musicAdapter.notifyDataSetChanged();
			isplay = true;
			currentSong="null";
			SaveData();
			Intent stopIntent = new Intent();
			stopIntent.setClass(MusicPlayActivity.this, PlayerService.class);
			stopService(stopIntent);
		}
	};
}
