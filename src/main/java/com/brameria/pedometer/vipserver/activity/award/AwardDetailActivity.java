/*
 * Shows one prize's detail and lets the user redeem it. setContentLayout reads the item id and the
 * redeemed flag from the intent's "bundle" extra. initView wires the redeem button and requests
 * the detail, and the response callback stores the prize and fills the views. Redeeming uses the
 * stored prize, so a click does nothing until the detail has loaded. On success the shown stock
 * drops by one, and after a three-second background wait the handler broadcasts code 10004 and
 * closes the screen.
 */
package com.brameria.pedometer.vipserver.activity.award;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.adapter.AwardListAdapter;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 描述：奖品详情界面
 */
public class AwardDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Stock as shown on screen, copied from the loaded prize and lowered locally on each
	 * successful exchange without refetching, e.g. stocks 5 shows 4 after one exchange.
	 */
	private int num;//扣除兑换减一
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.iv_top_awarddetail)
	private NetWorkImageView iv_top_awarddetail;
	@ViewInject(R.id.tv_tital_awarddetail)
	private TextView tv_tital_awarddetail;
	@ViewInject(R.id.tv_timenum_awarddetail)
	private TextView tv_timenum_awarddetail;
	@ViewInject(R.id.web_content)
	private WebView web_content;
	@ViewInject(R.id.iv_exchange_awarddetail)
	private ImageView iv_exchange_awarddetail;
	@ViewInject(R.id.tv_surplusnum_awarddetail)
	private TextView tv_surplusnum_awarddetail;
	AwardListAdapter mAdapter;
	private BitmapUtils bitmapUtils;
	public static final String TYPE="type";
	public static String prizeType;
	/**
	 * 1 means already redeemed; any other value, including the getInt default of 0 when the key is
	 * absent, leaves the button active.
	 */
	private int yesORno;
	private int itemid;
	/**
	 * Set only by a successful detail response; onClickEvent reads its id, so a redeem click is
	 * ignored while this is null.
	 */
	public PrizeListBean prize;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.awarddetail);
		commonTopBar = (CommonTopBar) findViewById(R.id.commonTopBar);
		ViewUtils.inject(this);
		Bundle bundle=getIntent().getBundleExtra("bundle");
		// Falls back to -1 when the bundle has no "itemid", and that value is still sent in the
		// detail request.
		itemid=bundle.getInt("itemid", -1);
		//是否已兑换 ,1已兑换
		yesORno = bundle.getInt("yesORno");
		bitmapUtils=new BitmapUtils(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setTitle("奖品兑换");
		if(yesORno==1){
			//表明当前访问的详情是已兑换
			iv_exchange_awarddetail.setImageResource(R.drawable.yiduihuan);
			// No listener is attached in this branch either, so a redeemed prize cannot start an
			// exchange from here.
			iv_exchange_awarddetail.setClickable(false);
		}else{
			//未兑换
			iv_exchange_awarddetail.setOnClickListener(this);
		}
		mAdapter=new AwardListAdapter(this);
		commonTopBar.showProgressBar();
		getDataFromService(itemid);
	}
	
	protected void showView(PrizeListBean prizeInfo) {
		if(prizeInfo==null){
			return;
		}
		if(prizeInfo.imgs!=null){
			// The URL is the server's image-file base address joined to the prize's relative image
			// path, with a local drawable as placeholder.
			iv_top_awarddetail.loadBitmap(softApplication.getAppInfo().server_address_getimagefile+prizeInfo.imgs,R.drawable.things,true);
		}
		//设置标题
		tv_tital_awarddetail.setText(prizeInfo.name);
		// prizeOrg arrives as a string and is parsed here; the value 6 shows a fixed 36-month
		// validity text instead of the expiration date.
		if(Integer.parseInt(prizeInfo.prizeOrg)==6){
			tv_timenum_awarddetail.setText("自激活之日起36个月");
		}else{
			//过期时间
			tv_timenum_awarddetail.setText(StringUtil.isNullOrEmpty(prizeInfo.expirationtime)?"":DateUtil.formatDate(DateUtil.yyyyMMdd, prizeInfo.expirationtime));
		}
		//剩余数量
		num = prizeInfo.stocks;
		// Appending "" makes the count text; passing the int alone to setText would be taken as a
		// string resource id.
		tv_surplusnum_awarddetail.setText(prizeInfo.stocks+"");
		//详情内容
		web_content.loadDataWithBaseURL(null, prizeInfo.productinfo, "text/html", "utf-8", null);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_exchange_awarddetail:
			//点击兑换
			String userid=SoftApplication.softApplication.getUserInfo().uid;
			if(prize!=null && userid!=null){
				int prizeid=prize.id;
				doExchange(prizeid,userid);
			}
			break;
		default:
			break;
		}
	}
	
	private void doExchange(final int prizeid, String userid) {
		Request request=RequestMaker.getInstance().doExchangeRequest(prizeid,userid);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {
			@Override
			public void onComplete(WeiNewsResponse result, String errormsg) {
				// Only a code of 0 is read for exchangeStatus: 0 is success, 1 failure, -1
				// expired, and any other value gives no feedback.
				if(result!=null){
					if(result.code==0){
							if(result.exchangeStatus == 1){
								showToastLong("兑换失败");
							}else if(result.exchangeStatus == 0){
								// Updates the local count instead of reloading the detail, e.g. a
								// stock of 3 is shown as 2.
								num=num-1;
								tv_surplusnum_awarddetail.setText(num+"");
								showToastLong("兑换成功，请到历史兑换查询，3秒后跳转");
								iv_exchange_awarddetail.setImageResource(R.drawable.yiduihuan);
								iv_exchange_awarddetail.setClickable(false);
								// Starts the delayed close that the toast above announces.
								turnTime();
							}else if(result.exchangeStatus == -1){
								showToastLong("奖品过期");
								// Unlike success, the image is left unchanged and only clicks are
								// blocked.
								iv_exchange_awarddetail.setClickable(false);
							}
					}else{
						showToast(result.msg);
					}
				}else{
					showToast("连接服务器失败");
				}
			}
		});
	}
	/**
	 *	实现延时三秒后关闭当前activity
	 */
	protected void turnTime() {
		new Thread(){
			@Override
			public void run() {
				// Three one-second sleeps give the three seconds in the toast; an interrupt is
				// only printed and the loop goes on, so the wait can end early.
				for (int i = 3; i > 0; i--) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// The message moves control back to the handler's thread, so the broadcast and
				// finish() run there and not on this worker thread.
				Message msg = new Message();
				msg.arg1 = 0;
				handle.sendMessage(msg);
			}
		}.start();
	}
	private Handler handle = new Handler(){
		public void handleMessage(Message msg) {
			// 发送广播
			if (msg.arg1==0) {
				// Code 10004 matches the listener AwardListActivity registers to close itself
				// after an exchange.
				CommonReceiver.getInstance().sendBroadCast(AwardDetailActivity.this, 10004);
				finish();
			}
		};
	};

	//获取详情数据
		private void getDataFromService(final int itemid) {
			Request request=RequestMaker.getInstance().awardDetailRequest(itemid);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {

				@Override
				public void onComplete(WeiNewsResponse result, String errormsg) {
					// Dismissed before the checks so the progress bar goes away on success, error
					// code or no response.
					commonTopBar.dismissProgressBar();
					if(result!=null){
						if(result.code==0){
							// Stored before display because onClickEvent needs it to build the
							// exchange request.
							prize=result.prize;
							showView(prize);
						}else{
							showToast(result.msg);
						}
					}else{
						showToast("连接服务器失败");
					}
				}
			});
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
}
