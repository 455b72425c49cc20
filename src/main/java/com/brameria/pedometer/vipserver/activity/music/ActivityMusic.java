/*
 * Lists downloadable music fetched from the server ten entries per page, and lets the user
 * download one row or every row into a "PedometerMusic" folder on external storage. Each loaded
 * page goes into prizeList. setMusicType then marks every entry with type 1 or 0, depending on
 * whether "<name>.mp3" already exists in that folder, and hands the list to MusicAdapter.
 * Downloads write to a ".tmp" file and rename it on success; per-row progress views are updated
 * from the download callbacks. A result toast is posted through the handler. Tapping a row opens
 * an already-downloaded file in an audio viewer. getMusicFile resolves every path and returns null
 * for any name that would leave the folder.
 */
package com.brameria.pedometer.vipserver.activity.music;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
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

public class ActivityMusic extends BaseActivity implements MusicAdapter.OnClickDownloadListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener
{

    @ViewInject(R.id.common_top_bar)
    private CommonTopBar common_top_bar;

    @ViewInject(R.id.listview)
    private XListView listview;

    @ViewInject(R.id.iv_downall)
    private ImageView iv_downall;

    /**
     * One-based page index: onRefresh resets it to 1 and onLoadMore increments it; page 1 replaces
     * prizeList while later pages append.
     */
    private int currentPage = 1;

    private MusicAdapter musicAdapter;

    /**
     * Indexes here match adapter positions, which is why download callbacks and doDownloadAllMusic
     * can use the same index for both.
     */
    private List<PrizeListBean> prizeList;

    private HttpUtils httUtils;

    /**
     * Folder name under the external storage root, shared by the download path, the folder
     * creation and getMusicFile.
     */
    private String dir = "PedometerMusic"; // 存放地址

    /**
     * Overwritten by both doDownloadMusic and the setMusicType loop, so it only holds the most
     * recently built file name.
     */
    private String name; // 音乐名称

    private int myPosition;

    /**
     * Turns download results into toasts: what 0 shows success, -1 failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch(msg.what)
            {
            case 0:
                customToastDialog("下载成功");
                break;
            case -1:
                customToastDialog("下载失败");
                break;
            }
        };
    };

    /**
     * Set true by any download's onStart and false by any download's success or failure; only the
     * download-all button reads it.
     */
    protected boolean isloading = false;;

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.vipserver_music);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView()
    {

    }

    @Override
    public void initView()
    {
        common_top_bar.setTitle("音乐下载");
        listview.setPullLoadEnable(false);
        musicAdapter = new MusicAdapter(this);
        musicAdapter.setOnClickDownloadListener(this);
        prizeList = new ArrayList<PrizeListBean>();
        // The progress bar shown here is dismissed in getMusicData's completion callback, whatever
        // the result.
        common_top_bar.showProgressBar();
        getMusicData();

        listview.setAdapter(musicAdapter);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);

        iv_downall.setOnClickListener(this);

        httUtils = new HttpUtils();

    }

    /*
     ** 获取音乐列表
     */
    private void getMusicData()
    {
        // Requests ten entries for the current page.
        Request request = RequestMaker.getInstance().musicRequest(currentPage, 10);
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>()
        {
            @Override
            public void onComplete(WeiNewsResponse result, String resultString)
            {
                // Loading indicators are stopped before the result is examined, so they also stop
                // on errors.
                common_top_bar.dismissProgressBar();
                listview.stopLoadMore();
                listview.stopRefresh();
                if(result != null)
                {
                    if(result.code == 0)
                    {
                        // Page 1 replaces the list only when the server sent one; otherwise the
                        // old list stays. For example, a refresh returning 10 entries followed by
                        // page 2 with 10 more leaves 20 entries.
                        if(currentPage == 1)
                        {
                            if(result.prizeList != null)
                            {
                                prizeList = result.prizeList;
                            }
                        }
                        else if(result.prizeList != null && prizeList != null)
                        {
                            prizeList.addAll(result.prizeList);
                        }
                        // Recomputes the downloaded flags for the whole list and pushes it to the
                        // adapter.
                        setMusicType(); // 设置类型
                    }
                    else
                    {
                        customToastDialog(result.msg);
                    }
                }
                else
                {
                    customToastDialog("连接服务器失败");
                }

            }
        });
    }

    @Override
    public void dealLogicAfterInitView()
    {

    }

    @Override
    public void onClickEvent(View v)
    {
        switch(v.getId())
        {
        case R.id.iv_downall:
            if(!isloading)
            {
                doDownloadAllMusic(); // 全部下载
            }
            else
            {
                customToastDialog("请等待");
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Shifts the list position by one to index prizeList; tapping position 1 reads
        // prizeList.get(0).
        myPosition = position - 1;
        String myName = prizeList.get(myPosition).name + ".mp3";
        if(myName != null)
        {
            File myfile = getMusicFile(myName);
            // A null file means the name resolved outside the music folder.
            if(myfile == null || !myfile.exists())
            {
                customToastDialog("请先下载");
            }
            else
            {
                Uri uri = Uri.fromFile(myfile);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(uri, "audio/*");
                startActivity(i);
            }
        }
    }

    /*
     **全部下载音乐
     */
    @SuppressLint("NewApi")
    private void doDownloadAllMusic()
    {
        if(prizeList != null)
        {
            for(int i = 0; i < prizeList.size(); i++)
            {
                // Each row's progress views come from the holder stored on the adapter's item, so
                // rows download with their own progress display.
                PrizeListBean bean = (PrizeListBean) musicAdapter.getItem(i);
                doDownloadMusic(i, bean.holder.pb_music, bean.holder.txt_press, bean.holder.iv_download,
                        bean.holder.tv_downloadsuccess); // 下载数据流
            }
        }
    }

    /*
     *下载音乐
     */
    private void doDownloadMusic(int position, final ProgressBar pb_music, final TextView txt_press,
            final ImageView iv_download, final TextView tv_downloadsuccess)
    {
        // 判断sd卡是否存在
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // Position must be a valid prizeList index.
            String url = prizeList.get(position).url;
            name = prizeList.get(position).name + ".mp3";
            // Downloads into a temporary file first; for the name "Song" the target is
            // ".../PedometerMusic/Song.mp3.tmp".
            final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir + "/" + name
                    + ".tmp";

            File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir);
            final File myfile = getMusicFile(name);
            // getMusicFile returns null for a name such as "../x" that escapes the folder, so
            // nothing is written.
            if(myfile == null)
            {
                customToastDialog("下载失败");
                return;
            }
            if(!myfile.exists())
            {
                if(!fileDir.exists())
                {
                    fileDir.mkdirs(); // 创建文件夹
                }
                RequestParams params = new RequestParams("");
                // 设置编码，如果访问你的url后出现乱码，将其字符编码设置正确
                params.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=GBK");
                HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
                // The two flags ask xUtils to resume a partial target file and not to rename it;
                // progress and results come back through the callback below.
                httUtils.download(method, url, path, params, true, false, new RequestCallBack<File>()
                {

                    // 下载失败回调
                    @Override
                    public void onFailure(HttpException error, String strmsg)
                    {
                        isloading = false;
                        Message msg = new Message();
                        msg.what = -1;
                        handler.sendMessage(msg);
                        pb_music.setVisibility(View.INVISIBLE);
                        txt_press.setVisibility(View.INVISIBLE);
                    }

                    // 开始下载时的回调
                    @Override
                    public void onStart()
                    {
                        isloading = true;
                        pb_music.setVisibility(View.VISIBLE);
                        txt_press.setVisibility(View.VISIBLE);
                        super.onStart();
                    }

                    // 下载过程中的回调数据
                    @Override
                    public void onLoading(long total, long current, boolean isUploading)
                    {
                        super.onLoading(total, current, isUploading);

                        // Percentage done, with the multiplication in long; e.g. 500,000 of
                        // 2,000,000 bytes gives 25. A total of 0 yields 0 instead of dividing by
                        // zero.
                        int x = total > 0 ? (int) (current * 100 / total) : 0;
                        pb_music.setMax(100);
                        pb_music.setProgress(x);
                        txt_press.setText(x + "%");

                    }

                    // 下载成功回调
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo)
                    {
                        // Only a successful rename of the .tmp file to the final .mp3 counts as
                        // success. A failed rename goes through onFailure, so the row cleanup and
                        // failure toast are the same.
                        if(!new File(path).renameTo(myfile))
                        {
                            onFailure(null, null);
                            return;
                        }
                        isloading = false;
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                        pb_music.setVisibility(View.INVISIBLE);
                        txt_press.setVisibility(View.INVISIBLE);
                        iv_download.setVisibility(View.GONE);
                        tv_downloadsuccess.setVisibility(View.VISIBLE);
                    }
                });
            }
            else
            {
                // An existing file is treated as already downloaded: the row switches to its done
                // state without a request.
                iv_download.setVisibility(View.GONE);
                tv_downloadsuccess.setVisibility(View.VISIBLE);
                customToastDialog("文件已存在");

            }
        }
        else
        {
            customToastDialog("没有储存卡");
        }
    }

    @Override
    public void onRefresh()
    {
        currentPage = 1;
        getMusicData();
    }

    @Override
    public void onLoadMore()
    {
        currentPage++;
        getMusicData();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Re-checks files each time the screen becomes visible, so rows reflect files added or
        // removed while it was in the background.
        setMusicType();
    }

    /*
    ** 设置类型
    */
    private void setMusicType()
    {
        if(prizeList != null)
        {
            for(int i = 0; i < prizeList.size(); i++)
            {
                name = prizeList.get(i).name + ".mp3";
                File myfile = getMusicFile(name);
                if(myfile == null || !myfile.exists())
                {
                    // Type 0 marks a song not yet on storage, 1 one already downloaded.
                    prizeList.get(i).setType(0);
                }
                else
                {
                    prizeList.get(i).setType(1);
                }
            }
            musicAdapter.setItemList(prizeList);
            musicAdapter.notifyDataSetChanged();
        }
    }

    /*
    ** 获取音乐文件，文件须位于音乐文件夹内
    */
    private File getMusicFile(String fileName)
    {
        File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir);
        File file = new File(baseDir, fileName);
        try
        {
            // Appending the separator keeps a sibling folder such as "PedometerMusic2" from
            // matching the prefix. Canonical paths resolve ".." first, so "../x" fails the check
            // and null is returned.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            if(file.getCanonicalPath().startsWith(basePath))
            {
                return file;
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClickDownload(PrizeListBean bean, int position, ProgressBar pb_music, TextView txt_press,
            ImageView iv_download, TextView tv_downloadsuccess)
    {
        // The adapter's position is used directly as the prizeList index.
        if(prizeList != null)
        {
            doDownloadMusic(position, pb_music, txt_press, iv_download, tv_downloadsuccess); // 下载数据流
        }
    }

}
