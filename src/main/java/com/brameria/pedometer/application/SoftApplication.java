/*
 * Process-wide Android application object that sets up sharing, image loading, push messaging and
 * a crash handler at start. It then keeps the signed-in user, the user type and the advanced-task
 * maps in fields that the rest of the app reads through softApplication. Every network call goes
 * through requestNetWork, and its async listeners write results back into these fields or send
 * broadcasts. setUser must run before the task and mileage checks, because they read user,
 * userInfo and stepService. Quitting closes tracked activities, clears the cached user and stops
 * push, and getDaemonConfigurations supplies two daemon process configurations unless the phone
 * model is in a fixed list.
 */
package com.brameria.pedometer.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.R;
import com.brameria.pedometer.daemon.receiver.ReceiverF;
import com.brameria.pedometer.daemon.receiver.ReceiverS;
import com.brameria.pedometer.daemon.service.ServiceF;
import com.brameria.pedometer.daemon.service.ServiceS;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.config.AppConfig;
import com.brameria.pedometer.framework.config.AppInfo;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask.OnCompleteListener;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.spfs.SharedPrefHelper;
import com.brameria.pedometer.login.bean.User;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.bean.TipMessageResponse;
import com.brameria.pedometer.main.stepservice.StepService;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.vipserver.bean.NonReadNewWeisResponse;
import com.brameria.pedometer.vipserver.bean.TaskResponse;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.marswin89.marsdaemon.DaemonApplication;
import com.marswin89.marsdaemon.DaemonConfigurations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public class SoftApplication extends DaemonApplication {
    /**
     * 用以退出App时清楚所有activity
     */
    public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();
    /**
     * Set at the top of onCreate and used as the Context for requests, broadcasts and preferences
     * throughout this class.
     */
    public static SoftApplication softApplication;
    /**
     * Filled once by initAppInfo during onCreate; getAppInfo, getAuthJsonObject and getSmallImg
     * read it.
     */
    private static AppInfo appInfo;
    public static BitmapUtils bitmapUtil;
    public BitmapDisplayConfig config_normal;

    /**
     * setUserInfo sets 0 or 1 and clearCache resets it to -2; isHasMessage, unreadNewsAndWechat
     * and isHaveTask also treat -1 as not eligible.
     */
    public static int userType = -2;// 用户类型，未登录时，值为-2，vip用户时值为1，普通用户时值为0
    private UserInfo userInfo;
    /**
     * Keyed by task type and replaced as a whole by getAdvancedTask, together with taskCompleted.
     */
    public static HashMap<Integer, TaskResponse> taskMap;
    /**
     * Maps task type to 1 for done or 0 for open; uploadAdvancedTask and setAdvancedTaskFinish set
     * entries to 1.
     */
    private static HashMap<Integer, Integer> taskCompleted;
    public int screen_bottomHeight;
    /**
     * Read by getLatestMiles and isReachThreeMiles, which assume it has been assigned.
     */
    public StepService stepService;
    public static String helpUrl = "http://assets.example/help/help.html";
    public static String inteaglVip = "http://assets.example/help/score1.html";
    public static String inteagl = "http://assets.example/help/score0.html";
    public String walkevent_introduce = "http://assets.example/help/manual_activity.html";

    public boolean isHasMessage = false;
    public boolean updateMessage = false;
    public String lastDay = "";

    private User user;

    private String mAlias = "";

    /**
     * getLatestMiles reports the step service miles only when they exceed this value.
     */
    public double latestData = 0;// 最新点击保存时计算运动里程数
    public double sportsMiles = 0;// 运动里程

    // 分享结果回调接口
    public interface ShareResultListener {
        public void onSinaRes(boolean result);

        public void onWechatRes(boolean result);

        public void onWechatMomentsRes(boolean result);

        public void onBleacheryRes(boolean result);
    }

    public ShareResultListener shareResultListener;

    /**
     * Set only by safeExitApplication; clearCache then also turns the step open status off.
     */
    public boolean bAppNormalQuit = false;


    @SuppressLint("UseSparseArrays")
    @Override
    public void onCreate() {
        // Assigned before super.onCreate and initAppInfo, because initAppInfo hands
        // softApplication to AppConfig.getAppConfigInfo and would pass null otherwise.
        softApplication = this;
        super.onCreate();
        appInfo = this.initAppInfo();

        /* 初始化ShareSDK */
        ShareSDK.initSDK(this);

        this.initBitmapConfig();

        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(getApplicationContext());
    }

    /**
     * 判断是否有提示消息
     */
    public void isHasMessage() {
        // Any type other than -1 and -2 sends the request; it reads userInfo.uid, so setUserInfo
        // must have run.
        if (userType != -1 && userType != -2) {
            Request request = RequestMaker.getInstance().getTipMessage(userInfo.uid);
            requestNetWork(request, new OnCompleteListener<TipMessageResponse>() {

                @Override
                public void onComplete(TipMessageResponse result, String resultString) {
                    // A null result leaves isHasMessage unchanged and sends no broadcast;
                    // otherwise exist 1 gives true, any other value gives false, and the broadcast
                    // goes out either way.
                    if (result != null) {
                        isHasMessage = result.exist == 1 ? true : false;
                        CommonReceiver.getInstance().sendBroadCast(softApplication, 10020);
                    }

                }
            });
        }
    }

    /**
     * 广播未读简书和微信状态
     */
    public void unreadNewsAndWechat() {
        if (userType != -1 && userType != -2) {
            Request request = RequestMaker.getInstance().getNonReadNewWeis(userInfo.uid);
            requestNetWork(request, new OnCompleteListener<NonReadNewWeisResponse>() {
                @Override
                public void onComplete(NonReadNewWeisResponse result, String resultString) {
                    // Only a non-null result with code 0 is broadcast, and popularifread is forced
                    // to 0 unless the user type is 1.
                    if (result != null && result.code == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("brifeifread", result.brifeifread);
                        bundle.putInt("popularifread", userType == 1 ? result.popularifread : 0);// 仅VIP用户需要微信更新
                        CommonReceiver.getInstance().sendBroadCastReceiver(softApplication, 10058, bundle);
                    }
                }
            });
        }
    }


    /**
     * Resets the push alias to the empty string with no tags; appQuit calls it on exit, and the
     * callback ignores the outcome.
     */
    public void setAlias_Default() {
        JPushInterface.setAliasAndTags(softApplication, "", null, new TagAliasCallback() {

            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
            }
        });
    }


    /**
     * Registers the given alias with a tag set holding the current uid, or an empty set when
     * nobody is logged in; the callback discards the outcome.
     */
    public void setAlias_Customer(String alias) {
        Set<String> tags = new HashSet<String>();
        if (this.getUserInfo() != null) {
            tags.add(this.getUserInfo().uid);
        }
        JPushInterface.setAliasAndTags(softApplication, alias, tags, new TagAliasCallback() {

            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
            }
        });
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    /**
     * Never returns null, so it can be passed straight into request builders such as
     * uploadTaskScore.
     */
    public String getAlias() {
        return mAlias == null ? "" : mAlias;
    }

    /**
     * The loading placeholder and the failure placeholder use the same default image.
     */
    private void initBitmapConfig() {
        bitmapUtil = new BitmapUtils(this);
        config_normal = new BitmapDisplayConfig();
        config_normal.setLoadingDrawable(getResources().getDrawable(R.drawable.image_default));
        config_normal.setLoadFailedDrawable(getResources().getDrawable(R.drawable.image_default));
    }

    /**
     * Starts from AppConfig's values and overwrites the device fields; a null IMSI becomes the
     * empty string, while the IMEI is stored as returned.
     */
    private AppInfo initAppInfo() {
        AppInfo appInfo = AppConfig.getAppConfigInfo(softApplication);
        appInfo.imei = NetUtil.getIMEI(this.getApplicationContext());
        appInfo.imsi = (NetUtil.getIMSI(this.getApplicationContext()) == null) ? "" : NetUtil.getIMSI(this.getApplicationContext());
        appInfo.osVersion = getOSVersion();
        appInfo.appVersionCode = getAppVersionCode();
        return appInfo;
    }

    /**
     * 返回手机系统版本
     */
    public String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 手机系统版本高于4.1.1时返回true;反之返回false
     */
    public boolean bGreaterVersion() {
        // Pads the release string with .0.0.0 so short versions still have at least six parts. It
        // then compares part by part against 4.1.1.0.0.0 and stops at the first difference. For
        // 4.4.2 the parts 4,4,2,0,0,0 first differ at index 1, where 4 > 1, giving true. 4.1.1
        // matches everywhere and gives false, and 4.0 differs at index 1 with 0 < 1, giving false.
        boolean bRet = false;
        String strPhoneVersion = getOSVersion() + ".0.0.0";
        String[] phoneVersion = strPhoneVersion.split("\\.");
        // 判断是否是低版本系统
        String oldPhoneVersion = "4.1.1.0.0.0";
        String[] oldVesion = oldPhoneVersion.split("\\.");
        for (int i = 0; i < oldVesion.length; i++) {
            if (phoneVersion.length > i) {
                // Each part is turned into a number by pedometerUtil.getIntfromString before
                // comparing.
                Integer iPhoneNumber = pedometerUtil.getIntfromString(phoneVersion[i]);
                Integer iOldNumber = pedometerUtil.getIntfromString(oldVesion[i]);
                if (iPhoneNumber != iOldNumber) {
                    if (iPhoneNumber > iOldNumber) {
                        bRet = true;
                        break;
                    }
                    // A smaller part ends the loop with false.
                    break;
                }

            }

        }

        return bRet;
    }

    /**
     * 返回apk 版本号
     */
    public int getAppVersionCode() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 返回版本名称
     */
    public String getAppVersionName() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        // Stays empty if the package lookup fails.
        String versionName = "";
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 功能描述：返回AppInfo
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * 功能描述：组装验证数据，返回当前用户的uid，出错时返回null
     */
    public String getAuthJsonObject(String session_id) {
        String strJson = null;
        try {
            String time_stamp = DateUtil.getCurrentDateTimeyyyyMMddHHmmss();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("app_key", appInfo.appKey);
            jsonObj.put("imei", appInfo.imei);
            jsonObj.put("os", appInfo.os);
            jsonObj.put("os_version", appInfo.osVersion);
            jsonObj.put("app_version", appInfo.appVersionCode);
            jsonObj.put("source_id", appInfo.sourceId);
            jsonObj.put("ver", appInfo.ver);
            // When nobody is logged in, the uid falls back to the one from AppInfo.
            jsonObj.put("uid", (userInfo == null) ? appInfo.uid : userInfo.uid);
            jsonObj.put("time_stamp", time_stamp);

            // The returned value is the cached User's uid from getUser_2; if no user is set, the
            // dereference throws, the exception is caught and null is returned.
            strJson = getUser_2().user.uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strJson;
    }


    /**
     * 退出应用
     */
    public void appQuit() {
        // Activities are finished first, then the user state is cleared, then sharing and push are
        // shut down, with the push alias reset before push is stopped.
        this.activityCloseAll();
        this.clearCache();
        ShareSDK.stopSDK(this);
        setAlias_Default();
        JPushInterface.stopPush(this);
    }

    /**
     * 功能描述:关闭所有已经打开的Activity
     */
    private void activityCloseAll() {
        // Finishes every non-null tracked activity, then empties the list so the references are
        // released.
        for (Activity activity : unDestroyActivityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        unDestroyActivityList.clear();
    }

    /**
     * 功能描述:统一发送网络请求
     *
     * @param request  网络请求Request对象
     * @param listener RequestTask请求结果的监听器
     */
    public void requestNetWork(Request request, OnCompleteListener listener) {
        // A fresh task is made for each call, since an AsyncTask instance can only be executed
        // once; the listener receives the parsed result on completion.
        HttpRequestAsyncTask httpRequestTask = new HttpRequestAsyncTask();
        httpRequestTask.setOnCompleteListener(listener);
        httpRequestTask.execute(request);
    }

    public void setUserInfo(UserInfo result) {// 普通用户返回type=0
        userInfo = result;
        // Any type other than 0 is treated as VIP; a null result throws here.
        userType = (userInfo.type == 0) ? 0 : 1;// 0 普通用户 1vip用户
    }

    /**
     * 保存用户信息到缓存
     */
    public void saveUserToCache(String resultString) {
        // clearCache passes the empty string here to wipe the stored user.
        SharedPrefHelper.getInstance().saveUser(resultString);
    }

    /**
     * 从缓存中取出用户信息
     */
    public User getUserFromCache() {
        String userStr = SharedPrefHelper.getInstance().getUser();
        User user = null;
        // An empty or missing stored string, or one that fails to parse, yields null.
        if (!StringUtil.isNullOrEmpty(userStr)) {
            try {
                user = JSONObject.parseObject(userStr, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    private void clearCache() {
        userInfo = null;
        // Back to -2, so the message, news and task checks skip the logged-out user.
        userType = -2;
        saveUserToCache("");
        // 正常退出时，设置续开标记为false
        if (bAppNormalQuit) {
            // The step open status is only turned off on a normal quit through
            // safeExitApplication.
            setStepOpenStatus(false);
        }
    }

    public boolean getStepOpenStatus() {
        return SharedPrefHelper.getInstance().getStepOpenStatus();
    }

    public void setStepOpenStatus(boolean bOpen) {
        SharedPrefHelper.getInstance().saveStepOpenStatus(bOpen);
    }

    public void setUser(User result) {
        this.user = result;

        // Flags are derived from miles against 8000, 7500 and 6000; 7600 miles gives 0, 1 and 1.
        // The result must be non-null, and setUserInfo then updates userInfo and userType from its
        // user field.
        if (user.stepRecord != null) {
            user.stepRecord.isEightCompleted = (user.stepRecord.miles >= 8000) ? 1 : 0;
            user.stepRecord.isSevenPointFiveCompleted = (user.stepRecord.miles >= 7500) ? 1 : 0;
            user.stepRecord.isSixCompleted = (user.stepRecord.miles >= 6000) ? 1 : 0;
        }

        setUserInfo(user.user);
    }

    public User getUser_2() {
        return user;
    }

    @SuppressWarnings("unused")
    public String getSmallImg(String orpicture) {
        // Inserts _small before the last dot, so a/b.jpg becomes a/b_small.jpg, then prefixes the
        // image server address. A null or dotless name leaves strSmallPic null, which string
        // concatenation writes as null.
        String strSmallPic = null;
        try {
            if (orpicture != null) {
                strSmallPic = orpicture.substring(0, orpicture.lastIndexOf(".")) + "_small" + orpicture.substring(orpicture.lastIndexOf("."), orpicture.length());
            }
        } catch (Exception e) {

        }
        return softApplication.getAppInfo().server_address_getimagefile + strSmallPic;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 设置高级任务列表
     */

    private void setTaskMap(HashMap<Integer, TaskResponse> task) {
        taskMap = task;
    }


    private void setTaskCompleted(HashMap<Integer, Integer> taskComple) {
        taskCompleted = taskComple;
    }

    public HashMap<Integer, TaskResponse> getTaskMap() {
        return taskMap;
    }

    public HashMap<Integer, Integer> getTaskCompleted() {
        return taskCompleted;
    }

    public long getLatestMiles() {
        long miles = 0;

        // Truncates the step service miles to a whole number and returns it only when it is above
        // latestData, otherwise 0. With 1234.7 miles and latestData 1000 the result is 1234; with
        // latestData 1500 it is 0.
        if (((long) softApplication.stepService.getMiles()) > softApplication.latestData) {
            miles = (long) softApplication.stepService.getMiles();
        }
        return miles;
    }

    /**
     * 获取今日完成高级任务数
     */
    public int getTaskCompletedCount() {
        int count = 0;
        // Counts entries whose value is 1; a null or empty map gives 0.
        if (taskCompleted != null && taskCompleted.size() != 0) {
            for (Map.Entry<Integer, Integer> entry : taskCompleted.entrySet()) {
                if (entry.getValue() == 1) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * 里程是否达到3000
     */
    public boolean isReachThreeMiles() {
        // Needs user to be set, and also stepService once stepRecord is non-null.
        return user.stepRecord != null && softApplication.stepService.getMiles() >= 3000;
    }

    /**
     * 获取基础任务是否完成
     */
    public boolean getIsBasicCompleted() {
        // Needs user to be set; a missing step record counts as not completed.
        return user.stepRecord != null && user.stepRecord.isBasicCompleted == 1;
    }


    /**
     * 获取高德地图缓存目录
     */
    public String getGDFileCacheDirectory() {
        // Falls back to /mnt/sdcard/ when no external storage directory is reported.
        String sdCard = Environment.getExternalStorageDirectory() == null ? "/mnt/sdcard/" : Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        return sdCard + "com.brameria.pedometer/amap";
    }

    /**
     * 获取高级任务
     */
    @SuppressLint("UseSparseArrays")
    public void getAdvancedTask() {
        // Fresh maps are built for each call and handed over only when the response has tasks;
        // tasks that share a type overwrite each other, and the last one wins.
        final HashMap<Integer, TaskResponse> taskMap_temp = new HashMap<Integer, TaskResponse>();
        final HashMap<Integer, Integer> taskCompleted_tmp = new HashMap<Integer, Integer>();
        // No request is made without a network device; userInfo must be non-null, because its uid
        // goes into the request.
        if (NetUtil.isNetDeviceAvailable(softApplication)) {
            Request request = RequestMaker.getInstance().selectAdvanceTasks(userInfo.uid);
            requestNetWork(request, new OnCompleteListener<TaskResponse>() {

                @Override
                public void onComplete(TaskResponse result, String resultString) {
                    if (result != null && result.code == 0) {
                        // The maps are replaced only when at least one task comes back. An empty
                        // list leaves the old maps in place.
                        if (result.tasks != null && result.tasks.size() > 0) {
                            for (TaskResponse res : result.tasks) {
                                taskMap_temp.put(res.type, res);
                                // Only the exact string 1 marks a task done; anything else,
                                // including null, records 0.
                                if ("1".equals(res.is_completed)) {
                                    taskCompleted_tmp.put(res.type, 1);
                                } else {
                                    taskCompleted_tmp.put(res.type, 0);
                                }
                            }
                            setTaskMap(taskMap_temp);
                            setTaskCompleted(taskCompleted_tmp);
                        }
                    }
                }
            });
        }
    }

    /**
     * 插入分享到微信微博数据，无返回结果
     */
    public void shareWechatSinaWeibo(String strDB, String strPreference) {
        // The listener ignores the response, and nothing is sent without a network device.
        if (NetUtil.isNetDeviceAvailable(softApplication)) {
            Request request = RequestMaker.getInstance().uploadShareWechatSinaWeibo(strDB, strPreference);
            requestNetWork(request, new OnCompleteListener<SubBaseResponse>() {

                @Override
                public void onComplete(SubBaseResponse result, String resultString) {
                }
            });
        }
    }

    /**
     * 是否有未完成的指定类型高级任务
     */
    public boolean isHaveTask(int type) {
        boolean bHaveTask = false;
        // True only when the task maps are loaded and a user is logged in with a type other than
        // -1 and 0. Today's miles must also reach 3000, the type must be in taskMap, and its
        // completion flag must not be 1. The flag lookup expects taskCompleted to hold the same
        // keys as taskMap, which getAdvancedTask sets up by filling both from the same tasks.
        if (taskMap != null && userInfo != null && userType != -1 && userType != 0) {
            if (isReachThreeMiles()) {
                if (taskMap.containsKey(type)) {
                    if(taskCompleted.get(type) != 1){
                        bHaveTask = true;
                    }
                }
            }
        }
        return bHaveTask;
    }

    /**
     * 保存任务到服务端
     */
    public void uploadAdvancedTask(final int type) {
        // Reuses isHaveTask, so a finished task or a non-VIP user sends nothing; on code 0 the
        // local flag becomes 1, so the same type is not uploaded again.
        if (isHaveTask(type)) {
            if (NetUtil.isNetDeviceAvailable(softApplication)) {
                int taskID = taskMap.get(type).taskid;
                // Sends the uid, the task id looked up by type, the type, today's date, the push
                // alias and the current timestamp.
                Request request = RequestMaker.getInstance().uploadTaskScore(userInfo.uid, taskID, type, DateUtil.getDateyyyyMMdd(System.currentTimeMillis()), getAlias(), DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
                requestNetWork(request, new OnCompleteListener<SubBaseResponse>() {

                    @Override
                    public void onComplete(SubBaseResponse result, String resultString) {
                        if (result != null && result.code == 0) {
                            taskCompleted.put(type, 1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks a type done locally without any request, and does nothing before the task maps are
     * loaded.
     */
    public void setAdvancedTaskFinish(int type) {
        if (taskCompleted != null) {
            taskCompleted.put(type, 1);
        }
    }

    /**
     * 安全退出APP
     */
    public void safeExitApplication() {
        // Clears the saved username and password, then sets the normal-quit flag before appQuit so
        // that clearCache also turns off the step open status.
        PreferenceUtils.getInstance(softApplication).putString("username", "");
        PreferenceUtils.getInstance(softApplication).putString("pwd", "");
        bAppNormalQuit = true;
        appQuit();
    }

    /**
     * 获取手机标识
     */
    public String getPhoneMark() {
        // Builds one readable line of IMEI, OS release, model and app version name, joined with a
        // comma and two spaces.
        String strPhoneMark = "手机imei:" + NetUtil.getIMEI(this.getApplicationContext()) + ",  ";
        strPhoneMark += "手机系统:" + getOSVersion() + ",  ";
        strPhoneMark += "手机型号:" + getPhoneModel() + ",  ";
        strPhoneMark += "app版本:" + getAppVersionName();
        return strPhoneMark;
    }

    /**
     * 屏幕截图保存地址
     */
    private String screenImagePath;

    public String getScreenImagePath() {
        return screenImagePath;
    }

    public void setScreenImagePath(String path) {
        screenImagePath = path;
    }

    /**
     * Exact, case-sensitive match of Build.MODEL against a fixed list; any other model returns
     * false, and getDaemonConfigurations depends on this result.
     */
    public boolean isFlashBackPhoneType() {
        String strModel = this.getPhoneModel();
        if (strModel.equals("HUAWEI MT7-TL00")
                || strModel.equals("HUAWEI MT7-TL10")
                || strModel.equals("HUAWEI MT7-UL00")
                || strModel.equals("HUAWEI MT7-CL00")
                || strModel.equals("HUAWEI MT7-L09")
                || strModel.equals("OPPO R9s")
                || strModel.equals("NEM-AL10")
                || strModel.equals("SM-J7109")
                || strModel.equals("SM-A7000")
                || strModel.equals("SM-C9000")
                || strModel.equals("CHM-UL00")
                || strModel.equals("CHM-TL00H")) {
            return true;
        }
        return false;
    }

    @Override
    public void attachBaseContextByDaemon(Context base) {
        super.attachBaseContextByDaemon(base);
    }


    @Override
    protected DaemonConfigurations getDaemonConfigurations() {
        // Two configurations, each naming a process of this package with its own service and
        // receiver class.
        final DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                "com.brameria.pedometer:processF",
                ServiceF.class.getCanonicalName(),
                ReceiverF.class.getCanonicalName());
        final DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                "com.brameria.pedometer:processS",
                ServiceS.class.getCanonicalName(),
                ReceiverS.class.getCanonicalName());

        // Returns null for the listed models, and otherwise both configurations with a listener
        // whose callbacks are empty.
        return isFlashBackPhoneType() ? null : new DaemonConfigurations(configuration1, configuration2, new MyDaemonListener());
    }

    private class MyDaemonListener implements DaemonConfigurations.DaemonListener {
        @Override
        public void onPersistentStart(Context context) {
        }

        @Override
        public void onDaemonAssistantStart(Context context) {
        }

        @Override
        public void onWatchDaemonDaed() {
        }
    }

}
