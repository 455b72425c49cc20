/*
 * Builds the Request objects the app hands to its network layer, one public builder per server
 * operation. Each builder pairs an operation constant from ServerInterfaceDefinition with a
 * parameter map and a newly created parser for the reply. A typical builder puts its arguments
 * into a fastjson JSONObject and serializes it once. It stores that text under the key "info" and,
 * in most builders, puts under "auth" a value that SoftApplication.getAuthJsonObject derives from
 * the very same text. Apart from the singleton instance and the SoftApplication reference captured
 * when it is created, the builders share no state, and each catches its own exceptions, so callers
 * must test the returned Request for null before using it.
 */
package com.brameria.pedometer.framework.network;

import com.alibaba.fastjson.JSONObject;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.parser.SubBaseParser;
import com.brameria.pedometer.framework.uploadImg.ActivityCreateWalkCircleParser;
import com.brameria.pedometer.framework.uploadimage.PublishParser;
import com.brameria.pedometer.framework.uploadimage.UpLoadingImageParser;
import com.brameria.pedometer.health.parser.HealthDetailParser;
import com.brameria.pedometer.health.parser.NewsContentParser;
import com.brameria.pedometer.health.parser.NewsParser;
import com.brameria.pedometer.importantevents.parser.ActivityDetailParser;
import com.brameria.pedometer.importantevents.parser.ActivityListParser;
import com.brameria.pedometer.importantevents.parser.ActivityOrgNameBeanParser;
import com.brameria.pedometer.importantevents.parser.ActivityWalkEventsPersonalRankParser;
import com.brameria.pedometer.importantevents.parser.ActivityWalkEventsRankParser;
import com.brameria.pedometer.importantevents.parser.ApplyParser;
import com.brameria.pedometer.importantevents.parser.JudgeSignUpParser;
import com.brameria.pedometer.importantevents.parser.MyActivityListParser;
import com.brameria.pedometer.importantevents.parser.ReservationQualificationsParser;
import com.brameria.pedometer.importantevents.parser.SignUserParser;
import com.brameria.pedometer.integraldetail.parser.DayIntegralDetailParser;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.login.parser.CheckParser;
import com.brameria.pedometer.login.parser.CloudParser;
import com.brameria.pedometer.login.parser.LoginParser;
import com.brameria.pedometer.login.parser.RegistParser;
import com.brameria.pedometer.login.parser.UserInfoParser;
import com.brameria.pedometer.main.parser.ImportanceMessageParser;
import com.brameria.pedometer.main.parser.MessageCenterParser;
import com.brameria.pedometer.main.parser.MessageUpdateParser;
import com.brameria.pedometer.main.parser.ScoreParser;
import com.brameria.pedometer.main.parser.StatisticParser;
import com.brameria.pedometer.main.parser.TipMessageParser;
import com.brameria.pedometer.main.parser.TipUserFinishInfoParser;
import com.brameria.pedometer.main.parser.VersionParser;
import com.brameria.pedometer.main.parser.WeatherParser;
import com.brameria.pedometer.myorganization.parser.MyOrganizationFirstTotalParser;
import com.brameria.pedometer.myorganization.parser.MyOrganizationParser;
import com.brameria.pedometer.myorganization.parser.MyOrganizationSecondTotalParser;
import com.brameria.pedometer.myorganization.parser.MyPersonalParser;
import com.brameria.pedometer.myorganization.parser.OrganizationRankParser;
import com.brameria.pedometer.rank.parser.MyRankingParser;
import com.brameria.pedometer.rank.parser.OrgSearchParser;
import com.brameria.pedometer.rank.parser.UserRankingParser;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.DelMemberParser;
import com.brameria.pedometer.vipserver.bean.User;
import com.brameria.pedometer.vipserver.parser.ActivityResponseParser;
import com.brameria.pedometer.vipserver.parser.AdvancedTaskParser;
import com.brameria.pedometer.vipserver.parser.AllPrizeParser;
import com.brameria.pedometer.vipserver.parser.AwardDetailParser;
import com.brameria.pedometer.vipserver.parser.AwardHistoryParser;
import com.brameria.pedometer.vipserver.parser.AwardListParse;
import com.brameria.pedometer.vipserver.parser.AwardPaser;
import com.brameria.pedometer.vipserver.parser.CarouselPictureParser;
import com.brameria.pedometer.vipserver.parser.CircleUserRankingParser;
import com.brameria.pedometer.vipserver.parser.DelCommentParser;
import com.brameria.pedometer.vipserver.parser.DelNoteParser;
import com.brameria.pedometer.vipserver.parser.DoExchangeParser;
import com.brameria.pedometer.vipserver.parser.InputConfirmInfoParser;
import com.brameria.pedometer.vipserver.parser.MenberManagerUserParser;
import com.brameria.pedometer.vipserver.parser.MusicDownLoadParser;
import com.brameria.pedometer.vipserver.parser.MyCircleNumberParser;
import com.brameria.pedometer.vipserver.parser.MyCircleParser;
import com.brameria.pedometer.vipserver.parser.NewsDetailParser;
import com.brameria.pedometer.vipserver.parser.NonReadNewWeisParser;
import com.brameria.pedometer.vipserver.parser.PrizeNumParser;
import com.brameria.pedometer.vipserver.parser.QRCodeJoinAdapter;
import com.brameria.pedometer.vipserver.parser.ReplyNumParser;
import com.brameria.pedometer.vipserver.parser.SelectOrgDetailParser;
import com.brameria.pedometer.vipserver.parser.SetNoteTopParser;
import com.brameria.pedometer.vipserver.parser.ShareBeanParser;
import com.brameria.pedometer.vipserver.parser.ShareCommentResponseParser;
import com.brameria.pedometer.vipserver.parser.ShareResponseParser;
import com.brameria.pedometer.vipserver.parser.StrangerLookContentParser;
import com.brameria.pedometer.vipserver.parser.TaskFinishParser;
import com.brameria.pedometer.vipserver.parser.ThemePostCommentParser;
import com.brameria.pedometer.vipserver.parser.UpdateApplyParser;
import com.brameria.pedometer.vipserver.parser.UpdateCircleInfoParser;
import com.brameria.pedometer.vipserver.parser.WalkCircleIsSignParser;
import com.brameria.pedometer.vipserver.parser.WalkCircleNoteParser;
import com.brameria.pedometer.vipserver.parser.WalkCircleSignParser;
import com.brameria.pedometer.vipserver.parser.WalkingCircleReplyParser;
import com.brameria.pedometer.vipserver.parser.WalkingCircleUserApplyParser;
import com.brameria.pedometer.vipserver.parser.WalkingCircleUserApplyRecordParser;
import com.brameria.pedometer.vipserver.parser.WalkingCircleUserParser;
import com.brameria.pedometer.vipserver.parser.WeiNewsDetailParser;
import com.brameria.pedometer.vipserver.parser.WeiNewsParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders can be called in any order and on the same instance repeatedly; each call creates its
 * own JSONObject, HashMap and parser, so no two returned Requests share a parameter map or parser
 * object.
 */
public class RequestMaker {
	
	/**
	 * Created lazily by getInstance; it stays null until the first call and then holds the one
	 * instance for the rest of the process.
	 */
	private static RequestMaker requestMaker = null;
	
	/**
	 * INFO and AUTH are the only keys any builder in this class puts into a parameter map, so
	 * renaming either string changes what every Request carries.
	 */
	private static final String AUTH = "auth";
	/**
	 * Holds the serialized JSON payload; in builders that call getAuthJsonObject it is the exact
	 * text the auth value was computed from.
	 */
	private static final String INFO = "info";
	/**
	 * Copied from the static SoftApplication.softApplication when the singleton is constructed,
	 * which is the first getInstance call; if that static were null then, or replaced later, this
	 * field would not follow it. getLoginRequest reads the static for the app version and
	 * getImportanceMessageRequest for the auth value.
	 */
	private  SoftApplication softApplication = SoftApplication.softApplication;
	
	/**
	 * Private so that getInstance is the only way to obtain an instance, which keeps
	 * softApplication captured only once.
	 */
	private RequestMaker(){}
	
	/**
	 * Both branches return the stored field; only the first call constructs it, and that
	 * construction is when softApplication is taken from the static.
	 */
	public static RequestMaker getInstance(){		
		if (requestMaker == null) {
			requestMaker = new RequestMaker();
			return requestMaker;
		} else {
			return requestMaker;
		} 

	}
	//"LOGIN"( 登录接口)
	public Request getLoginRequest(String key, String md5Pwd, int type,
			String alias, String date) {
		Request request = null;
		try {
			// The caller's values go in unchanged, including md5Pwd under pwd; fastjson's default
			// serialization leaves out keys whose value is null, so a null alias or date is simply
			// absent from the text rather than written as null.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("key", key);
			jsonObject.put("pwd", md5Pwd);
			jsonObject.put("type", type);
			jsonObject.put("alias", alias);
			jsonObject.put("date", date);
			// appversion is the only login field the caller does not supply; it is read through
			// the static application reference rather than the cached softApplication field.
			jsonObject.put("appversion", SoftApplication.softApplication.getAppVersionName());
			// Serializing after the last put means the text stored under INFO and the text passed
			// to getAuthJsonObject are the same string; a put added after this line would reach
			// neither of them.
			final String content = jsonObject.toJSONString();

			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, content);
			// The auth value is computed from content itself, so the two map entries stay
			// consistent only as long as nobody edits the INFO text without recomputing this one.
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(content));

			// LoginParser is handed in here and will read the reply to OPT_LOGIN; the Request just
			// bundles operation, parameters and parser together.
			request = new Request(ServerInterfaceDefinition.OPT_LOGIN, paramsMap,
					new LoginParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//"CHECK_VIP"(会员身份校验接口)
	public Request getCheckRequest(  String vipcard,String idcard,String realname,String pwd){
		Request request = null;
		try {
			// The four identity values go under keys named like the parameters; pwd is sent in
			// whatever form the caller passes, with no hashing in this method.
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("vipcard", vipcard);
			jsonObject.put("idcard", idcard);
			jsonObject.put("realname", realname);
			jsonObject.put("pwd", pwd);
			
			final String content = jsonObject.toJSONString();
		
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, content);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(content));
			// CheckParser reads the reply to OPT_CHECK_VIP; the payload shape is shared with
			// nothing else in this class.
			request=new Request(ServerInterfaceDefinition.OPT_CHECK_VIP,paramsMap,new CheckParser());
					
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;	
	}
	
	//Regist( 注册接口)
	public Request getRegistRequest(String uid,String vipcard, String idcard, String username, String realname, String pwd,String mobile,String captcha,int sex,int weight,int height,int step ,int type,String brithday){
		Request request=null;
		try {
			// Fourteen caller values become fourteen keys; the int fields sex, weight, height,
			// step and type are always present as numbers, while any null String field drops out
			// of the serialized text.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vipcard", vipcard);
			jsonObject.put("idcard", idcard);
			jsonObject.put("username", username);
			jsonObject.put("realname", realname);
			jsonObject.put("pwd",pwd);
			jsonObject.put("uid", uid);
			jsonObject.put("mobile", mobile);
			jsonObject.put("captcha", captcha);
			jsonObject.put("sex", sex);
			jsonObject.put("weight", weight);
			jsonObject.put("height", height);
			jsonObject.put("step", step);
			jsonObject.put("type", type);
			// The birthday goes under the key brithday, the same key and spelling
			// getPersonInfoRequest uses for the UserInfo field, so both builders send it
			// identically.
			jsonObject.put("brithday", brithday);
					
			
			final String content = jsonObject.toJSONString();
		
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, content);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(content));
			request=new Request(ServerInterfaceDefinition.OPT_REGIST,paramsMap,new RegistParser());
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	//"UPLOADDATA"( 上传步行数据接口)
	public Request uploadDataRequest(String userid,int type,long miles,int steps,String speed,double calorie,String date,String alias,String mark,String detailtime,int s_taskStatus){
		Request request=null;
		try {
			// miles is a long, steps an int and calorie a double, so all three are written as JSON
			// numbers; speed is already a String and is written quoted, e.g. "1.2" rather than
			// 1.2.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", userid);
			jsonObject.put("type", type);
			jsonObject.put("miles", miles);
			jsonObject.put("steps", steps);
			jsonObject.put("speed", speed);
			jsonObject.put("calorie", calorie);
			jsonObject.put("date", date);
			jsonObject.put("alias", alias);
			jsonObject.put("mark", mark);
			jsonObject.put("detailtime",detailtime);
			jsonObject.put("s_taskStatus",s_taskStatus);
			final String content = jsonObject.toJSONString();
		
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, content);
			// Here the auth entry is the logged-in user's uid read through getUser_2(), not a
			// value derived from content; if getUser_2() or its user field is null, the
			// NullPointerException is caught and the method returns null.
			paramsMap.put(AUTH,softApplication.getUser_2().user.uid);
			// Replies go to UpLoadingImageParser, the same parser uploadImgRequest uses for
			// OPT_UPLOAD_IMG.
			request=new Request(ServerInterfaceDefinition.OPT_UPLOADDATA,paramsMap,new UpLoadingImageParser());	
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return request;
	}
	
	//"QUERY_CLOUD_IMG"(同步历史步行数据数据接口)
	public Request queryCloudImgRequest(String userid,String recordDate){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Both the user id and recordDate are passed through as Strings; CloudParser reads the
			// OPT_QUERY_CLOUD_IMG reply.
			jsonObject.put("userid", userid);
			jsonObject.put("recordDate", recordDate);
			
			final String content = jsonObject.toJSONString();
		
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, content);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(content));
			request=new Request(ServerInterfaceDefinition.OPT_QUERY_CLOUD_IMG,paramsMap,new CloudParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//REGIST_CODE(获取手机注册验证码)
	public Request getCodeRequest(String mobile,int type){
		
		Request request=null;
		try {
			JSONObject jsonObject = new JSONObject();
			// type is sent as a number beside the mobile; the operation is OPT_REGIST_CODE
			// whatever type is, and the generic SubBaseParser reads the reply.
			jsonObject.put("mobile", mobile);
			jsonObject.put("type", type);
			
			final String content=jsonObject.toJSONString();
			Map<String,String> paramsMap=new HashMap<String,String>();
			paramsMap.put(INFO, content);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(content));
			request=new Request(ServerInterfaceDefinition.OPT_REGIST_CODE,paramsMap,new SubBaseParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//"FORGET_CODE"( 忘记密码获取验证码接口)
	public Request getForgetRequest(String mobile){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Only the mobile is sent; getUpgradCodeRequest builds the identical payload but
			// targets OPT_UPGRAD_CODE.
			jsonObject.put("mobile", mobile);
			
			final String content=jsonObject.toJSONString();
			Map<String,String> paramsMap=new HashMap<String,String>();
			paramsMap.put(INFO, content);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(content));
			request=new Request(ServerInterfaceDefinition.OPT_FORGET_CODE,paramsMap,new SubBaseParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//"FORGET" (忘记密码接口)
	public Request getForgetPwdRequest(String mobile,String capacha,String md5Pwd,String uid){
		
		Request request=null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", mobile);
			// The parameter capacha is sent under the key captcha, the key getRegistRequest also
			// uses; md5Pwd goes under pwd exactly as the caller passes it.
			jsonObject.put("captcha", capacha);
			jsonObject.put("pwd", md5Pwd);
			jsonObject.put("uid", uid);
			
			final String content=jsonObject.toJSONString();
			Map<String,String> paramsMap=new HashMap<String,String>();
			paramsMap.put(INFO, content);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(content));
			request=new Request(ServerInterfaceDefinition.OPT_FORGET,paramsMap,new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//“DATA”( 步行统计接收数据接口)
	public Request getStatisticRequest(String userid,int type){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// type goes out as a number with the user id; StatisticParser reads whatever OPT_DATA
			// returns for that pair.
			jsonObject.put("userid", userid);
			jsonObject.put("type", type);
			
			final String content=jsonObject.toJSONString();
			Map<String,String> paramsMap=new HashMap<String,String>();
			paramsMap.put(INFO, content);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(content));
			request=new Request(ServerInterfaceDefinition.OPT_DATA,paramsMap,new StatisticParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	/**
	 * currentPage and pageSize are Strings here, so they appear quoted in the JSON, e.g. "1" and
	 * "10", unlike the int paging arguments of getNewHotRequest or getMainNoteRequest.
	 */
	public Request getShareListRequest(String currentPage,String pageSize,String publicZoneId){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("publicZoneId", publicZoneId);
			
			final String content=jsonObject.toJSONString();
			Map<String,String> paramsMap=new HashMap<String,String>();
			paramsMap.put(INFO, content);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(content));
			// The operation is OPT_QUERYSTATUS and ShareResponseParser reads the page of results.
			request=new Request(ServerInterfaceDefinition.OPT_QUERYSTATUS,paramsMap,new ShareResponseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return request;
	}
	
	/**
	 * Posts a status text for uid, together with s_taskStatus and, when the app holds a positive
	 * latest mileage, that mileage as well.
	 */
	public Request getUploadDataRequest(String uid,String content,int s_taskStatus){
		
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("content",content);
			// A new User with only uid assigned is put as the value of user, so fastjson writes
			// the uid inside a nested user object instead of at the top level of the payload.
			User user = new User();
			user.uid = uid;
			jsonObject.put("user",user);
			jsonObject.put("s_taskStatus", s_taskStatus);
			// getLatestMiles is called twice, once to test and once to store; when it reports zero
			// or less the miles key is left out entirely, and a positive value is written as a
			// number.
			if (softApplication.getLatestMiles()>0) {	
				jsonObject.put("miles", softApplication.getLatestMiles());
			}
			final String s=jsonObject.toJSONString();
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put(INFO, s);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(s));
			// Same operation and parser as getUploadCommentRequest; the payloads differ, this one
			// carrying s_taskStatus and optional miles, that one a statusId.
			request = new Request(ServerInterfaceDefinition.OPT_POSTSTATUS,paramsMap,new PublishParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * Publishes a titled note into a circle; unlike getUploadDataRequest, the user id is sent flat
	 * under userId rather than nested in a user object.
	 */
	public Request getUploadMoreDataRequest(String uid,String orgId,String title,String note){
		
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId",uid);
			jsonObject.put("orgId",orgId);
			jsonObject.put("title",title);
			jsonObject.put("note",note);
			final String s=jsonObject.toJSONString();
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put(INFO,s);
			paramsMap.put(AUTH,softApplication.getAuthJsonObject(s));
			// OPT_POSTPUBLICNOTE is answered through PublishParser, the parser also used for
			// OPT_POSTSTATUS.
			request = new Request(ServerInterfaceDefinition.OPT_POSTPUBLICNOTE,paramsMap,new PublishParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// As in the other builders, a failure prints a stack trace and yields null.
		return request;
	}
	//步行圈内页
	public Request getMainNoteRequest(String orgId,int currentPage,int pageSize){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// orgId is a String while currentPage and pageSize are ints, so the JSON mixes a
			// quoted id with numeric paging values.
			jsonObject.put("orgId", orgId);
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
			
			final String content=jsonObject.toJSONString();			
			Map<String,String> paraMap = new HashMap<String,String>();
			paraMap.put(INFO, content);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(content));
			// WalkCircleNoteParser is shared with getTopPost, so a change to its expected reply
			// shape affects both screens.
			request=new Request(ServerInterfaceDefinition.OPT_LOOKCIRCLENOTE,paraMap,new WalkCircleNoteParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	
	//步行圈帖子评论
	public Request getWalkingCirclePostComment(int postId,String orgId,int userId,String note){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			
			// postId and userId are ints while orgId is a String; note holds the comment text and
			// is sent unchanged.
			jsonObject.put("postId", postId);
			jsonObject.put("orgId", orgId);
			jsonObject.put("userId", userId);
			jsonObject.put("note", note);
			
			final String content=jsonObject.toJSONString();
			Map<String,String> paramsMap=new HashMap<String,String>();
			paramsMap.put(INFO, content);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(content));
			// ThemePostCommentParser reads the reply to OPT_POSTREPLY.
			request =new Request(ServerInterfaceDefinition.OPT_POSTREPLY,paramsMap,new ThemePostCommentParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//帖子评论列表
	public Request getWalkingCircleReply(int postId,int currentPage,int pageSize){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// postId names the post whose replies are listed, and currentPage with pageSize select
			// the slice; all three are sent as numbers.
			jsonObject.put("postId", postId);			
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
			
			final String s=jsonObject.toJSONString();
			Map<String,String> paramsMap=new HashMap<String,String>();
			paramsMap.put(INFO, s);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(s));
			request=new Request(ServerInterfaceDefinition.OPT_LOOKREPLY,paramsMap,new WalkingCircleReplyParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//删除评论
	public Request delCommentRequest(int replyId,int postId){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Both ids are sent: replyId names the comment and postId the post it belongs to;
			// DelCommentParser reads the outcome.
			jsonObject.put("replyId",replyId);
			jsonObject.put("postId", postId);			
			
			final String jsonsString=jsonObject.toJSONString();
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put(INFO,jsonsString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonsString));
			request=new Request(ServerInterfaceDefinition.OPT_DELCOMMENT,paramsMap,new DelCommentParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	//删除帖子
	public Request delNoteRequest(int postId,String orgId){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// The numeric post id travels with the circle id as a String; DelNoteParser reads the
			// outcome of OPT_DELNOTE.
			jsonObject.put("postId",postId);
			jsonObject.put("orgId", orgId);
			
			final String jsonsString=jsonObject.toJSONString();
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put(INFO, jsonsString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonsString));
			request =new Request(ServerInterfaceDefinition.OPT_DELNOTE,paramsMap,new DelNoteParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	//获取评论数据
	public Request getReplyNumRequest(int postId){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Only the post id is sent; ReplyNumParser reads the OPT_REPLYNUM reply.
			jsonObject.put("postId", postId);
			
			final String jsonsString=jsonObject.toJSONString();
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put(INFO, jsonsString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonsString));
			request=new Request(ServerInterfaceDefinition.OPT_REPLYNUM,paramsMap,new ReplyNumParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	//获取圈子推荐帖子
	public Request getTopPost(String orgId){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Only the circle id is sent to OPT_SELECTTOPPOST, and the reply is read with
			// WalkCircleNoteParser, the same parser that reads a page of circle posts in
			// getMainNoteRequest.
			jsonObject.put("orgId", orgId);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put(INFO, jsonString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_SELECTTOPPOST,paramsMap,new WalkCircleNoteParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//判断是否签到
	public Request getWalkCircleIsSignRequest(String orgId,int signUserId){
		
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// orgId stays a String while signUserId is an int; setWalkCircleSign sends the same
			// pair of values but under the key userId.
			jsonObject.put("orgId", orgId);
			jsonObject.put("signUserId", signUserId);
			
			final String jsonString =jsonObject.toJSONString();
			Map<String,String> paramsMap = new HashMap<String ,String>();
			paramsMap.put(INFO, jsonString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			
			request=new Request(ServerInterfaceDefinition.OPT_WHETHERSIGN,paramsMap,new WalkCircleIsSignParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//查看详情请求
	public Request getOgrDetailRequest(String orgId){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Only the circle id is sent; SelectOrgDetailParser reads the OPT_LOOKCIRCLEDETAIL
			// reply.
			jsonObject.put("orgId", orgId);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String,String> paramMap = new HashMap<String,String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			
			request=new Request(ServerInterfaceDefinition.OPT_LOOKCIRCLEDETAIL,paramMap,new SelectOrgDetailParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//置顶帖子
	public Request setNoteTopRequest(int postId,int isTop,String orgId){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// isTop is passed through as an int with no range check here, so whatever value the
			// caller gives reaches the server.
			jsonObject.put("postId",postId);
			jsonObject.put("isTop",isTop);
			jsonObject.put("orgId",orgId);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String,String> paramMap = new HashMap<String,String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_SETNOTETOP,paramMap,new SetNoteTopParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//步行圈签到接口
	public Request setWalkCircleSign(String orgId,int userId){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Signs userId into the circle orgId; the check before it, getWalkCircleIsSignRequest,
			// uses the key signUserId for the same id.
			jsonObject.put("orgId", orgId);
			jsonObject.put("userId", userId);
			
			final String jsonsString=jsonObject.toJSONString();
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put(INFO, jsonsString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonsString));
			// WalkCircleSignParser reads the reply to OPT_WALKCIRCLESIGN.
			request=new Request(ServerInterfaceDefinition.OPT_WALKCIRCLESIGN,paramsMap,new WalkCircleSignParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//陌生人查看内容
	public Request getStrangerLookContent(int status,String orgId){
		Request request=null;
		try {
			JSONObject jsonObject = new JSONObject();
			// status is an int and orgId a String; both are passed through unchanged to
			// OPT_STRANGERLOOKCONTENT.
			jsonObject.put("status", status);
			jsonObject.put("orgId",orgId);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String,String> paramMap = new HashMap<String,String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_STRANGERLOOKCONTENT,paramMap,new StrangerLookContentParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	/**
	 * Sends to the same OPT_POSTSTATUS operation as getUploadDataRequest, but with a statusId
	 * naming an existing status and without s_taskStatus or miles.
	 */
	public Request getUploadCommentRequest(String uid,String content,String statusId){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("content",content);
			// As in getUploadDataRequest, the uid below is nested inside a user object rather than
			// sent at the top level.
			jsonObject.put("statusId",statusId);
			User user = new User();
			user.uid = uid;
			jsonObject.put("user",user);
			final String s=jsonObject.toJSONString();
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put(INFO, s);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(s));
			request = new Request(ServerInterfaceDefinition.OPT_POSTSTATUS,paramsMap,new PublishParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	//"PRAISE"(点赞接口)
	public Request getMakeZanRequest(String userid, String statusId) {
		// The liking user's id sits at top level under userid here, while the comment builders
		// nest it in a user object.
		Request request=null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", userid);
			jsonObject.put("statusId",statusId);
			
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, jsonString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			
			request=new Request(ServerInterfaceDefinition.OPT_PRAISE,paramsMap,new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	//"POSTCOMMENT"(提交评论接口)
		public Request getPostCommentRequest(String uid,String statusId,String content){
			// Sends the same three values as getUploadCommentRequest, but to OPT_POSTCOMMENT and
			// with SubBaseParser instead of PublishParser.
			Request request=null;
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("statusId", statusId);
				jsonObject.put("content",content);
				User user = new User();
				user.uid = uid;
				jsonObject.put("user",user);
				final String jsonString = jsonObject.toJSONString();
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put(INFO, jsonString);
				paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
				
				request=new Request(ServerInterfaceDefinition.OPT_POSTCOMMENT,paramsMap,new SubBaseParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return request;
		}
		//"GET_COMMENT"(评论列表接口)
		public Request getCommentListRequest(int currentPage,int pageSzie,String statusId){
			Request request=null;
			try {
				JSONObject jsonObject = new JSONObject();
				
				jsonObject.put("statusId", statusId);
				jsonObject.put("currentPage", currentPage);
				// The page size goes under the key pageSzie, as in weiNewsRequest, while most
				// other paging builders use pageSize; the server sees whichever key is written
				// here.
				jsonObject.put("pageSzie", pageSzie);
				
				final String jsonString = jsonObject.toJSONString();
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put(INFO, jsonString);
				paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
				
				request = new Request(ServerInterfaceDefinition.OPT_GET_COMMENT,paramsMap,new ShareCommentResponseParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return request;
		}
		//"STATUSDETAIL"(个人状态详情接口)
		public Request getStatusDetailRequest(String statusId){
			Request request=null;
			try {
				JSONObject jsonObject = new JSONObject();
				
				// One status id in; ShareBeanParser reads the single status returned by
				// OPT_STATUSDETAIL.
				jsonObject.put("statusId", statusId);
				
				final String jsonString = jsonObject.toJSONString();
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put(INFO, jsonString);
				paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
				
				request=new Request(ServerInterfaceDefinition.OPT_STATUSDETAIL,paramsMap,new ShareBeanParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return request;
		}
	//获取活动分享中我的公里数
	public Request getMyMiles(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// Only the user id is sent; ActivityResponseParser reads the OPT_GETMYMLES reply.
			jsonObject.put("userid", userid);
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, jsonString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_GETMYMLES,paramsMap,new ActivityResponseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;		
	}
	
	//重要活动类接口
	//1.获取重要活动列表
	public Request getActivityList(int ifPaging, int currentPage, int pageSize,
			String detailtime,int state){
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			// ifPaging is passed through as an int next to the page position and size; the code
			// does not check them.
			jsonObject.put("ifPaging", ifPaging);
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("detailtime", detailtime);
			// The parameter state is sent under the key acStatus, as in getMyActivityList,
			// getSearchActivityList and getActivityOrgNameList.
			jsonObject.put("acStatus", state);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// ActivityListParser is shared with getSearchActivityList, so both lists must keep one
			// reply shape.
			request=new Request(ServerInterfaceDefinition.OPT_ACTIVITYLIST,paramMap,new ActivityListParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}		

		return request;
	}
	
	//2.获取个人参加活动列表
	public Request getMyActivityList(int ifPaging, int userId,
			int currentPage, int pageSize, String detailtime,int state){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("ifPaging", ifPaging);
			// Same keys as getActivityList plus userId; the reply is read by MyActivityListParser
			// rather than ActivityListParser.
			jsonObject.put("userId", userId);
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("detailtime", detailtime);
			jsonObject.put("acStatus", state);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_MYACTIVITYLIST,paramMap,new MyActivityListParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return request;
	}
	
	//3.查询活动列表
	public Request  getSearchActivityList(int ifPaging, String detailtime,int state, String title, int orgId){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("ifPaging", ifPaging);
			jsonObject.put("detailtime", detailtime);
			jsonObject.put("acStatus", state);
			// The value -1 means no organisation filter: orgId -1 leaves the key out, while any
			// other value, e.g. 5, is sent as orgId 5.
			if (orgId!=-1) {
				jsonObject.put("orgId", orgId);
			}			
			// title is written only when StringUtil.isNull reports it present, so a search with
			// neither filter sends just ifPaging, detailtime and acStatus.
			if (!StringUtil.isNull(title)) {
				jsonObject.put("title", title);
			}
			
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// Results reuse ActivityListParser even though this payload carries no currentPage or
			// pageSize.
			request=new Request(ServerInterfaceDefinition.OPT_SEARCHACTIVITYLIST,paramMap,new ActivityListParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return request;
		
	}
	
	//4.获取重要活动组织列表
	public Request getActivityOrgNameList(String detailtime,int state){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			// Only detailtime and the status (as acStatus) are sent; ActivityOrgNameBeanParser
			// reads the organisation list.
			jsonObject.put("detailtime", detailtime);
			jsonObject.put("acStatus", state);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_ACTIVITYORGNAMELIST,paramMap,new ActivityOrgNameBeanParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return request;
	}
	
	//5.获取重要活动排行
	public Request getImportanceActivityRank(String aId, int pagenum, int pagesize,
			String detailtime){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			// aId is a String id; this builder pages with lower-case pagenum and pagesize rather
			// than the currentPage and pageSize pair used in getActivityList.
			jsonObject.put("aId", aId);
			jsonObject.put("pagenum", pagenum);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("detailtime", detailtime);
			
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_ACTIVITYRANKINGLIST,paramMap,new ActivityWalkEventsRankParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return request;
	}
	
	//6.获取重要活动个人排行
	public Request getActivityWalkEventsPersonalRank(String aId, int userId, String detailtime){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			// aId, userId and detailtime form the same payload as getApply, getJudgeSignUp,
			// getReservationQualifications and getJundgeIsSign; only the operation and parser
			// differ between them.
			jsonObject.put("aId", aId);
			jsonObject.put("userId", userId);
			jsonObject.put("detailtime", detailtime);
			
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_MYACTIVITYRANKING,paramMap,new ActivityWalkEventsPersonalRankParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return request;
	}
	
	//7.报名
	public Request getApply(String aId, int userId, String detailtime){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			// Same three keys as the personal rank request; OPT_APPLY is the operation and
			// ApplyParser reads the reply.
			jsonObject.put("aId", aId);
			jsonObject.put("userId", userId);
			jsonObject.put("detailtime", detailtime);
			
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_APPLY,paramMap,new ApplyParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return request;
	}
	
	//8.判断是否已报名
	public Request getJudgeSignUp(String aId, int userId, String detailtime){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("aId", aId);
			jsonObject.put("userId", userId);
			jsonObject.put("detailtime", detailtime);
			
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// JudgeSignUpParser is also used by getJundgeIsSign, which sends this identical
			// payload to OPT_JUNDGESIGNUP.
			request=new Request(ServerInterfaceDefinition.OPT_JUDGESIGNUP,paramMap,new JudgeSignUpParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return request;
	}
	
	//9.判断是否有活动报名资格
	public Request  getReservationQualifications(String aId, int userId, String detailtime){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("aId", aId);
			jsonObject.put("userId", userId);
			jsonObject.put("detailtime", detailtime);
			
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// Same payload again; OPT_JUDGERQ and ReservationQualificationsParser are what set
			// this request apart.
			request=new Request(ServerInterfaceDefinition.OPT_JUDGERQ,paramMap,new ReservationQualificationsParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return request;
		
	}
	
	//10.签到
	public Request getSignUser(String code, String activityId, int userId, String detailtime){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			// This builder names the activity activityId rather than aId and adds the caller's
			// code value, passed through as a String.
			jsonObject.put("code", code);
			jsonObject.put("activityId", activityId);
			jsonObject.put("userId", userId);
			jsonObject.put("detailtime", detailtime);	
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_SIGNUSER,paramMap,new SignUserParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return request;
		
	}
	
	//11.是否已签到
	public Request getJundgeIsSign(String aId, int userId, String detailtime){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("aId", aId);
			jsonObject.put("userId", userId);
			jsonObject.put("detailtime", detailtime);	
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// Payload and parser match getJudgeSignUp; only the operation OPT_JUNDGESIGNUP
			// differs.
			request=new Request(ServerInterfaceDefinition.OPT_JUNDGESIGNUP,paramMap,new JudgeSignUpParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return request;
	}		
	
	//12.获取运动健康基地活动中的头部信息
	public Request getActivityDetail(String activityId, String detailtime){
		
		Request request = null;	
		
		try {
			JSONObject jsonObject=new JSONObject();
			// The activity is named activityId here as in getSignUser; ActivityDetailParser reads
			// the OPT_ACTIVITYDETAIL reply.
			jsonObject.put("activityId", activityId);
			jsonObject.put("detailtime", detailtime);	
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_ACTIVITYDETAIL,paramMap,new ActivityDetailParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return request;
	}
	
	
	//”MYCREATECIRCLE”(获取所有步行圈接口)
	public Request getMyCreateCircle(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// The String parameter userid is sent under userId, so the value is quoted, whereas
			// getMyOrganization sends an int userId as a number.
			jsonObject.put("userId", userid);
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// MyCircleParser is shared with getMyLookCircle, getNewHotRequest and
			// getSearchRequest.
			request=new Request(ServerInterfaceDefinition.OPT_MYCREATECIRCLE,paramMap,new MyCircleParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//我的圈子组织
	public Request getMyOrganization(int userId){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// userId is an int here; MyOrganizationParser reads the OPT_MYORGANIZATION reply.
			jsonObject.put("userId", userId);
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_MYORGANIZATION,paramMap,new MyOrganizationParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//我的组织第一层
	public Request getMyOrganizationFirstTotal(int userId){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// Same single-key payload as getMyOrganization, but sent to
			// OPT_MYORGANIZATIONFIRSTTOTAL and read by MyOrganizationFirstTotalParser.
			jsonObject.put("userId", userId);
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_MYORGANIZATIONFIRSTTOTAL,paramMap,new MyOrganizationFirstTotalParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//我的组织第二层
	public Request getMyOrganizationSecondTotal(String orgType, String topId){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// orgType and topId are both Strings and passed through unchanged.
			jsonObject.put("orgType", orgType);
			jsonObject.put("topId", topId);
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_MYORGANIZATIONSECONDTOTAL,paramMap,new MyOrganizationSecondTotalParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//开源自游圈子一层查询
	public Request getFuzzyQuery(String name, String topId){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// name and topId are sent to OPT_FUZZYQUERY; the reply uses the same
			// MyOrganizationSecondTotalParser as getMyOrganizationSecondTotal.
			jsonObject.put("name", name);
			jsonObject.put("topId", topId);
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_FUZZYQUERY,paramMap,new MyOrganizationSecondTotalParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//开源自游圈子二层查询
	public Request getFuzzySecondQuery(String name, String topId){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// The payload is identical to getFuzzyQuery; the operation OPT_FUZZYSECONDQUERY alone
			// distinguishes the two.
			jsonObject.put("name", name);
			jsonObject.put("topId", topId);
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_FUZZYSECONDQUERY,paramMap,new MyOrganizationSecondTotalParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//我的圈子：开源自游的递归查询
	public Request getMyOrganizationEndTotal(String topId){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// Only topId is sent; this is the fourth builder that reads its reply with
			// MyOrganizationSecondTotalParser.
			jsonObject.put("topId", topId);
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_MYORGANIZATIONENDTOTAL,paramMap,new MyOrganizationSecondTotalParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//圈子管理
	public Request getUserMemberRequest(String orgId, int currentPage, int pageSize){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// The circle id and paging values go to OPT_USERMEMBER; MenberManagerUserParser reads
			// the member page.
			jsonObject.put("orgId", orgId);
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_USERMEMBER,paramMap,new MenberManagerUserParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//我的组织中个人条
	public Request getPersonalRankInfo(int userId, int orgCode, int caltype, String orgType){
		Request request=null;
		
		try {
			
			JSONObject jsonObject = new JSONObject();
			// userId, orgCode and caltype are ints while orgType is a String; MyPersonalParser
			// reads the OPT_ORGAZINATIONPERSERONALRANK reply.
			jsonObject.put("userId", userId);
			jsonObject.put("orgCode", orgCode);
			jsonObject.put("caltype", caltype);
			jsonObject.put("orgType", orgType);
			String jsonString =jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_ORGAZINATIONPERSERONALRANK,paramMap,new MyPersonalParser());
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//我的组织中组织条
	public Request getOrganizationRankInfo(int orgCode, String orgType, int pagenum, int pagesize, int caltype){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Pages with lower-case pagenum and pagesize like getImportanceActivityRank;
			// OrganizationRankParser reads the result.
			jsonObject.put("orgCode", orgCode);
			jsonObject.put("orgType", orgType);
			jsonObject.put("pagenum", pagenum);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("caltype", caltype);
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_ORGAZINATIONRANK,paramMap,new OrganizationRankParser());			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//圈子用户申请加入
	public Request getWalkingCircleUserRequest(String orgId, int currentPage, int pageSize){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			
			// Lists join applications for one circle page by page; WalkingCircleUserApplyParser
			// reads each page.
			jsonObject.put("orgId", orgId);
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_USERAPPLY,paramMap,new WalkingCircleUserApplyParser());
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//同意或者拒绝申请
	public Request getUpdateApplyRequest(String applyList, int verify, String cause,String orgId){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("orgId", orgId);
			// applyList arrives as one String and is sent as that String, not as a JSON array;
			// verify is an int and cause the accompanying text.
			jsonObject.put("applyList", applyList);
			jsonObject.put("verify", verify);
			jsonObject.put("cause", cause);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_AGREEORREFUSE,paramMap,new UpdateApplyParser());
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//删除用户
	public Request getDelMemberRequest(String uList, String orgId){
		Request request = null;

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orgId", orgId);
			// uList is likewise a single String, sent without splitting; DelMemberParser reads the
			// OPT_DELMEMBER reply.
			jsonObject.put("uList", uList);

			String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_DELMEMBER,paramMap,new DelMemberParser());
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//我管理的圈子
	public Request getMyLookCircle(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// Same userId payload as getMyCreateCircle, sent to OPT_MYLOOKCIRCLE with the same
			// MyCircleParser.
			jsonObject.put("userId", userid);
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put(INFO, jsonString);
			paramMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request=new Request(ServerInterfaceDefinition.OPT_MYLOOKCIRCLE,paramMap,new MyCircleParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//1.加入圈子 2.已加入的圈子
	public Request getJoinCircleInfo(int userId, String orgId){
		Request request = null;

		try {
			JSONObject jsonObject = new JSONObject();
			// userId is an int and orgId a String; WalkingCircleUserParser reads the
			// OPT_JOINCIRCLEINFO reply.
			jsonObject.put("userId", userId);
			jsonObject.put("orgId", orgId);

			String jsonString = jsonObject.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, jsonString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_JOINCIRCLEINFO,paramsMap,new WalkingCircleUserParser());
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//判断是否已经申请过
	public Request getIsExistApplyRequest(int userId, String orgId){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Same pair of values as getJoinCircleInfo, sent to OPT_ISEXISTAPPLY and read by
			// WalkingCircleUserApplyRecordParser.
			jsonObject.put("userId", userId);
			jsonObject.put("orgId", orgId);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, jsonString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_ISEXISTAPPLY,paramsMap,new WalkingCircleUserApplyRecordParser());
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//提交验证信息 
	public Request inputConfirmInfo(int userId, String orgId, String note){
		Request request = null;

		try {
			JSONObject jsonObject = new JSONObject();
			// Adds the caller's note text to the user and circle ids; InputConfirmInfoParser reads
			// the reply.
			jsonObject.put("userId", userId);
			jsonObject.put("orgId", orgId);
			jsonObject.put("note", note);

			String jsonString = jsonObject.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, jsonString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_INPUTCONFIRMINFO,paramsMap,new InputConfirmInfoParser());
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//提示日登陆完成信息
	public Request getTipUserFinishInfo(String userid){
		Request request = null;

		try {
			JSONObject jsonObject = new JSONObject();
			// Only userid is sent; TipUserFinishInfoParser reads the OPT_TIPUSERFINISHINFO reply.
			jsonObject.put("userid", userid);

			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, jsonString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_TIPUSERFINISHINFO,paramsMap,new TipUserFinishInfoParser());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
		
	//分页查询排名，组织类型（XZJD、JZGS、QX）走组织排名接口
	public Request checkUserRankRequest(String type,String pagesize,String pagenum, String caltype){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// All four values are Strings, so pagesize and pagenum are written quoted, e.g. "20"
			// and "1", unlike the int paging of getCircleRankRequest.
			jsonObject.put("type", type);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("pagenum", pagenum);
			jsonObject.put("caltype", caltype);			
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// The payload is the same on both paths; only the operation changes. type XZJD, JZGS
			// or QX selects OPT_SELECTORGRANKING, and any other value, including null, selects
			// OPT_SELECTRANKING because equals on a literal returns false for null.
			if ("XZJD".equals(type)||"JZGS".equals(type)||"QX".equals(type)) {
				request = new Request(ServerInterfaceDefinition.OPT_SELECTORGRANKING, paraMap, new UserRankingParser());
			}else {
				request = new Request(ServerInterfaceDefinition.OPT_SELECTRANKING, paraMap, new UserRankingParser());	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//圈子排名接口
	public Request getCircleRankRequest(String orgId, int pagesize, int pagenum, int caltype){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// orgId is a String and the paging and caltype values are ints, so they are written as
			// numbers.
			jsonObject.put("orgId", orgId);
			jsonObject.put("pagesize", pagesize);
			jsonObject.put("pagenum", pagenum);
			jsonObject.put("caltype", caltype);
			String jsonString = jsonObject.toJSONString();

			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_CIRCLERANK, paraMap, new CircleUserRankingParser());
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//轮播图片接口，地址由调用方指定
	public Request getCarouselPicturesRequest(ServerInterfaceDefinition url) {
		Request request = null;
	
		try {
			JSONObject jsonObject=new JSONObject();
			// The caller picks the operation through url, and the payload is an empty JSON object,
			// so fastjson writes {} and the auth value is derived from that text.
			final String info=jsonObject.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, info);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(info));
			request = new Request(url, paramsMap, new CarouselPictureParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}

	public Request getNewHotRequest(int currentPage,int pageSize,int s_taskStatus){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("s_taskStatus", s_taskStatus);
			
			// As in getUploadDataRequest, miles is included only when getLatestMiles reports a
			// positive value, and getLatestMiles is read twice.
			if (softApplication.getLatestMiles()>0) {
				jsonObject.put("miles", softApplication.getLatestMiles());
			}
			final String jsonString=jsonObject.toJSONString();
		
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// MyCircleParser is shared with getMyCreateCircle, getMyLookCircle and
			// getSearchRequest, so those replies must keep one shape.
			request = new Request(ServerInterfaceDefinition.OPT_NEWHOT, paraMap, new MyCircleParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
		
	}
	
	//二维码首页加入接口
	public Request getQRCodeJoinRequest(String orgId, int userId, int type){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// type is an int sent beside the circle and user ids; QRCodeJoinAdapter reads the
			// OPT_QRCODEJOIN reply.
			jsonObject.put("orgId", orgId);
			jsonObject.put("userId", userId);
			jsonObject.put("type", type);
			final String jsonString=jsonObject.toJSONString();
		
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_QRCODEJOIN, paraMap, new QRCodeJoinAdapter());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
		
	}
	//圈子查询接口
	public Request getSearchRequest(String orgName){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// Only the search text orgName is sent; results reuse MyCircleParser.
			jsonObject.put("orgName", orgName);				
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(INFO, jsonString);
			paramsMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_SEARCHCIRCLE, paramsMap, new MyCircleParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		return request;
	}
	
	//根据用户id查询排名
	public Request checkMyRankRequest(String userid,String type,String miles, String caltype){
		Request request = null;

		try {
			JSONObject jsonObject = new JSONObject();
			// miles is a String parameter here and is sent quoted, unlike the numeric miles that
			// getNewHotRequest takes from getLatestMiles.
			jsonObject.put("userid", userid);
			jsonObject.put("type", type);
			jsonObject.put("miles", miles);
			jsonObject.put("caltype", caltype);

			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_SELECTMYRANKING,paraMap,new MyRankingParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//获取新闻资讯
	public Request getNewsRequest(int currentPage,int pageSize){
		Request request = null;

		try {
			JSONObject jsonObject = new JSONObject();
			// Only paging values are sent; NewsParser is shared with getVIPNewsRequest.
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);

			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_QUERYNEWS, paraMap, new NewsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
		
	}
	
    //vip通知列表接口
	public Request getVIPNewsRequest(String userid,int currentPage,int pageSize){
		Request request = null;

		try {
			JSONObject jsonObject = new JSONObject();
			// Adds userid to the getNewsRequest paging payload and targets OPT_NEWS while keeping
			// the same NewsParser.
			jsonObject.put("userid", userid);
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);

			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_NEWS, paraMap, new NewsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
		
	}
	
	//消息中心
	public Request getMessageCenterRequest(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Only userid is sent; MessageCenterParser reads the OPT_QUERY_MESSAGECENTER reply.
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_QUERY_MESSAGECENTER, paraMap, new MessageCenterParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//重要消息
	public Request getImportanceMessageRequest(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			// Reads the application through the static field rather than the cached
			// softApplication; both are the same object unless the static changed after the
			// singleton was built.
			paraMap.put(AUTH, SoftApplication.softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_QUERY_IMPORTANCEMESSAGE, paraMap, new ImportanceMessageParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}

	//提醒消息
	public Request getTipMessage(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Same userid-only payload as the message center request, sent to OPT_QUERY_TIPMESSAGE
			// and read by TipMessageParser.
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_QUERY_TIPMESSAGE, paraMap, new TipMessageParser());		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//查询未读消息
	public Request getNonReadNewWeis(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Same userid-only payload again; OPT_SELECT_IFREAD and NonReadNewWeisParser set it
			// apart.
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_SELECT_IFREAD, paraMap, new NonReadNewWeisParser());		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}

	public Request getMessageUpdateRequest(String id){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Only the message id is sent to OPT_UPDATE_MESSAGEUPDATE; MessageUpdateParser reads
			// the outcome.
			jsonObject.put("id", id);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_UPDATE_MESSAGEUPDATE, paraMap, new MessageUpdateParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return request;
	}
	
	//弹出框积分流水
	public Request getAlertDialogIntegralDetailRequest(String userid,String month){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// The only integral builder that sends a month with userid; it shares
			// DayIntegralDetailParser with the day, more, month, season and year builders.
			jsonObject.put("userid", userid);
			jsonObject.put("month", month);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_MONTH_NO_INTEGRALDETAIL, paraMap, new DayIntegralDetailParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//日  
	public Request getDayIntegralDetailRequest(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// The day, more, month, season and year builders send this identical userid-only
			// payload, so the operation constant alone decides which period the server reports.
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_DAY_INTEGRALDETAIL, paraMap, new DayIntegralDetailParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	public Request getDayIntegralMoreDetailRequest(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// Differs from getDayIntegralDetailRequest only in the operation
			// OPT_DAY_MORE_INTEGRALDETAIL.
			request = new Request(ServerInterfaceDefinition.OPT_DAY_MORE_INTEGRALDETAIL, paraMap, new DayIntegralDetailParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//月
	public Request getMonthIntegralDetailRequest(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// Month variant: same payload and parser, operation OPT_MONTH_INTEGRALDETAIL.
			request = new Request(ServerInterfaceDefinition.OPT_MONTH_INTEGRALDETAIL, paraMap, new DayIntegralDetailParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//季
	public Request getSeasonIntegralDetailRequest(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("userid", userid);
			
			String jsonString=jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// Season variant: same payload and parser, operation OPT_SENSON_INTEGRALDETAIL.
			request = new Request(ServerInterfaceDefinition.OPT_SENSON_INTEGRALDETAIL, paraMap, new DayIntegralDetailParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//年
	public Request getYearIntegralDetailRequest(String userid){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("userid", userid);
			
			String jsonString=jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// Year variant: same payload and parser, operation OPT_YEAR_INTEGRALDETAIL.
			request = new Request(ServerInterfaceDefinition.OPT_YEAR_INTEGRALDETAIL, paraMap, new DayIntegralDetailParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	public Request getNewsDetail(String userid,String id,int isReadRemind){
		
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// isReadRemind is passed through as an int next to the user and item ids;
			// NewsDetailParser reads the reply.
			jsonObject.put("userid", userid);
			jsonObject.put("id", id);
			jsonObject.put("isReadRemind", isReadRemind);
			
			String jsonString=jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH,softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_QUERY_DETAILENES,paraMap,new NewsDetailParser());
		} catch (Exception e) {

			e.printStackTrace();
		}
		return request;
	}
	
	public Request getWeiNewsDetail(String userid,String id,int isReadRemind){
		
        Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("userid", userid);
			jsonObject.put("id", id);
			jsonObject.put("isReadRemind", isReadRemind);
			
			String jsonString=jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			// Same payload as getNewsDetail; OPT_QUERY_DETAILEWEINEWS and WeiNewsDetailParser
			// replace that method's operation and parser.
			request = new Request(ServerInterfaceDefinition.OPT_QUERY_DETAILEWEINEWS,paraMap,new WeiNewsDetailParser());
		} catch (Exception e) {

			e.printStackTrace();
		}
		return request;
	}
	
	//创建步行圈
	public Request CreateWalkCircle(String orgName,String orgNote,String userId,int status){
		Request request=null;
		try {
			JSONObject jsonObject=new JSONObject();
			// userId is a String here and status an int; ActivityCreateWalkCircleParser reads the
			// creation reply.
			jsonObject.put("orgName", orgName);
			jsonObject.put("orgNote", orgNote);
			jsonObject.put("userId", userId);
			jsonObject.put("status", status);
			String jsonString= jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_CREATE_WALK_CIRCLE, paraMap, new ActivityCreateWalkCircleParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//修改步行圈
	public Request UpdateWalkCircle(String orgName,String orgNote,String orgId){
		Request request=null;
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("orgName", orgName);
			jsonObject.put("orgNote", orgNote);
			// Sends the new name and note with the circle id; UpdateCircleInfoParser reads the
			// OPT_UPDATE_WALK_CIRCLE reply.
			jsonObject.put("orgId", orgId);
			String jsonString= jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_UPDATE_WALK_CIRCLE, paraMap, new UpdateCircleInfoParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//获取我创建的步行圈数
	public Request createCircleNumbeRequest(String userId){
		Request request=null;
		try {
			JSONObject jsonObject=new JSONObject();
			// Only userId is sent; MyCircleNumberParser reads the OPT_MY_CREATE_CIRCLE_NUMBER
			// reply.
			jsonObject.put("userId", userId);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_MY_CREATE_CIRCLE_NUMBER, paraMap, new MyCircleNumberParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//健康资讯
	public Request getHealthDetail(String id){
		
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// Only the item id is sent; HealthDetailParser reads the OPT_QUERY_DETAILEHEALTH
			// reply.
			jsonObject.put("id", id);	
			
			String jsonString=jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_QUERY_DETAILEHEALTH,paraMap,new HealthDetailParser());
		} catch (Exception e) {

			e.printStackTrace();
		}
		return request;
	}
	
	public Request getNewsContent(String id){
		
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// Same id-only payload as getHealthDetail, sent to OPT_QUERYNEWSCONTENT and read by
			// NewsContentParser.
			jsonObject.put("id", id);	
			
			String jsonString=jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_QUERYNEWSCONTENT,paraMap,new NewsContentParser());
		} catch (Exception e) {

			e.printStackTrace();
		}
		return request;
	}
	
	//个人信息
	public Request getPersonInfoRequest(UserInfo userInfo){

	     Request request=null;
	     
	     try {
			JSONObject jsonObject=new JSONObject();
			// Every value comes from userInfo's fields; a null userInfo makes this first field
			// access throw, and the catch then leaves the result null.
			jsonObject.put("uid", userInfo.uid);
			jsonObject.put("username", userInfo.username);
			jsonObject.put("mobile", userInfo.mobile);
			// sex goes through Integer.valueOf so it is written as a number; if sex is a String
			// that is not a whole number, valueOf throws NumberFormatException and no Request is
			// built.
			jsonObject.put("sex", Integer.valueOf(userInfo.sex));
			jsonObject.put("weight",userInfo.weight);
			jsonObject.put("height",userInfo.height);
			jsonObject.put("step", userInfo.step);
			jsonObject.put("brithday", userInfo.brithday);
			String jsonString =jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_UPDATEDATA, paraMap, new UserInfoParser());
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	     
	     return request;
	}
					   
	public Request selectAdvanceTasks(String uid){
		Request request = null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			// The parameter uid is sent under the key userid; AdvancedTaskParser reads the
			// OPT_SELECT_TASK reply.
			jsonObject.put("userid", uid);
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_SELECT_TASK, paraMap, new AdvancedTaskParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	public Request selectTasksFinished(String userid){
		Request request = null;
		
		try { 
			
			JSONObject jsonObject=new JSONObject();
			// Same userid-only payload, sent to OPT_FINISHED_TASK and read by TaskFinishParser.
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_FINISHED_TASK, paraMap, new TaskFinishParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	public Request getSubmmit(String userId,String mark,String content,String mobile,String qq){
		Request request=null;
		try {
			JSONObject jsonObject = new JSONObject();
			// All five values are Strings passed through as given, including the contact fields
			// mobile and qq; SubBaseParser reads the reply.
			jsonObject.put("userId", userId);
			jsonObject.put("mark", mark);
			jsonObject.put("content", content);
			jsonObject.put("mobile", mobile);
			jsonObject.put("qq", qq);
			
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_SUBMIT,paraMap,new SubBaseParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	public Request getCommentRequest(String postsId,String uid,String content){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// The post id goes under postsId, and, as in the status comment builders, the uid is
			// nested in a user object.
			jsonObject.put("postsId", postsId);
			jsonObject.put("content", content);
			User user = new User();
			user.uid = uid;
			jsonObject.put("user", user);
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_CREATECOMMENT,paraMap,new SubBaseParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	
	//type：0 昵称，2 会员卡号，3 身份证号
	public Request getCheckNickNameRequest(String username,int type){
		Request request=null;
		
		try {
			// The same username argument carries a nickname, card number or id number depending on
			// type, and type decides both its key and the operation.
			JSONObject jsonObject = new JSONObject();
			
			// type 0 writes the value under username, 2 under vipcard and 3 under idcard; any
			// other type leaves the object empty, so jsonString is {}.
			switch (type) {
			case 0:
				jsonObject.put("username", username);
				break;
			case 2:
				jsonObject.put("vipcard", username);
				break;
			case 3:
				jsonObject.put("idcard", username);
				break;

			default:
				break;
			}
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			
			// This switch mirrors the first one case for case; for a type other than 0, 2 or 3 no
			// Request is created and null is returned without any exception, e.g. type 1 yields
			// null.
			switch (type) {
			case 0:
				request = new Request(ServerInterfaceDefinition.OPT_CHECK_NICKNAME, paraMap, new SubBaseParser());
				break;
			case 2:
				request = new Request(ServerInterfaceDefinition.OPT_CHECK_JINGCARD, paraMap, new SubBaseParser());
				
				break;
			case 3:
				request = new Request(ServerInterfaceDefinition.OPT_CHECK_IDCARD, paraMap, new SubBaseParser());
				break;
			default:
				break;
			}


			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
		
	}
	
	/**
	 * Reports a task result with user id, task id, type and timestamps; miles is added only when
	 * getLatestMiles is positive.
	 */
	public Request uploadTaskScore(String userid,int taskid,int type,String date,String alias,String detailtime){
		
		Request request=null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", userid);
			jsonObject.put("taskid", taskid);
			jsonObject.put("type", type);
			jsonObject.put("date", date);
			jsonObject.put("alias", alias);
			jsonObject.put("detailtime", detailtime);
			if (softApplication.getLatestMiles()>0) {
				jsonObject.put("miles",softApplication.getLatestMiles());
			}
			String jsonString = jsonObject.toJSONString();
			Map<String,String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			// As in uploadDataRequest, auth carries the user's uid from getUser_2() instead of a
			// value derived from jsonString, with the same null-chain behaviour.
			paraMap.put(AUTH, softApplication.getUser_2().user.uid);
			
			request = new Request(ServerInterfaceDefinition.OPT_UPLOAD_SCORE, paraMap, new SubBaseParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return request;
	}
	
	public Request uploadShareWechatSinaWeibo(String strDB,String strPreference) {
		
		Request request=null;
		try {
			JSONObject jsonObject = new JSONObject();
			// The object has no keys, so jsonString is {}; INFO then becomes {} followed by strDB,
			// eleven dashes and strPreference, e.g. {}a-----------b for strDB a and strPreference
			// b, and a null argument is written as the text null.
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString+strDB+"-----------"+strPreference);
			// auth is again the uid from getUser_2(), and the reply is read by SubBaseParser.
			paraMap.put(AUTH, softApplication.getUser_2().user.uid);
			request = new Request(ServerInterfaceDefinition.OPT_SHARE_WXSINA, paraMap, new SubBaseParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	
	public Request uploadImgRequest(String userid){
		
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Only userid is sent; UpLoadingImageParser reads the OPT_UPLOAD_IMG reply, as it does
			// for uploadDataRequest.
			jsonObject.put("userid", userid);
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_UPLOAD_IMG, paraMap, new UpLoadingImageParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return request;
	}
	
	//奖券兑换
	public Request awardConverRequest(String userid){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Only userid is sent to OPT_AWARDCONVERT; AwardPaser reads the reply.
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_AWARDCONVERT, paraMap, new AwardPaser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//微会员通知
	public Request weiNewsRequest(String userid,int currentPage,int pageSzie){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", userid);
			jsonObject.put("currentPage", currentPage);
			// The page size goes under the key pageSzie, as in getCommentListRequest;
			// WeiNewsParser reads the page.
			jsonObject.put("pageSzie", pageSzie);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_WEINEWS, paraMap, new WeiNewsParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	//奖品列表
	public Request awardListRequest(int prizeType, String userid){

		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// prizeType is an int and userid a String; AwardListParse reads the OPT_AWARDLIST
			// reply.
			jsonObject.put("prizeType", prizeType);
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_AWARDLIST, paraMap, new AwardListParse());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//全部奖品
	public Request allPrizeRequest(){
		Request request=null;
		try {
			JSONObject jsonObject = new JSONObject();
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			// The map receives only the AUTH entry, derived from the empty object's text {}; no
			// INFO key is put.
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_ALLPRIZELIST, paraMap, new AllPrizeParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	//奖品详情
	public Request awardDetailRequest(int id){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// The prize id is sent as a number; AwardDetailParser reads the OPT_AWARDDETAIL reply.
			jsonObject.put("id", id);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_AWARDDETAIL, paraMap, new AwardDetailParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	//获取用户当日获奖次数
	public Request getPrizedNumRequest(int type,String userid){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// type is an int sent beside userid; PrizeNumParser reads the OPT_PRIZENUM reply.
			jsonObject.put("type", type);
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_PRIZENUM, paraMap, new PrizeNumParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//奖券抽奖
	public Request doExchangeRequest(int prizeid,String userid,String prizeDate){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// prizeid is an int while userid and prizeDate are Strings; DoExchangeParser reads the
			// OPT_DOEXCHANGE reply.
			jsonObject.put("prizeid", prizeid);
			jsonObject.put("userid", userid);
			jsonObject.put("prizeDate", prizeDate);
			
			String jsonString =jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_DOEXCHANGE, paraMap, new DoExchangeParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	//奖池历史
	public Request awardHistoryRequest(String userid, int currentPage, int pageSize){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Paging uses currentPage and pageSize as numbers with the user id; AwardHistoryParser
			// reads each page.
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("userid", userid);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_AWARDHISTORY, paraMap, new AwardHistoryParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	//微会员积分
	public Request getScore(String userid){
		
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Only userid is sent; ScoreParser reads the OPT_GET_SCORE reply.
			jsonObject.put("userid", userid);
			
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_GET_SCORE, paraMap, new ScoreParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	//扫码校验进阶任务
	public Request getUploadScanState(String userid, String taskId, String code){
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// The parameter userid is sent under userId; taskId and code are Strings passed
			// through unchanged.
			jsonObject.put("userId", userid);
			jsonObject.put("taskId", taskId);
			jsonObject.put("code", code);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			
			request = new Request(ServerInterfaceDefinition.OPT_VALIDATIONADVANCETASKS, paraMap, new SubBaseParser());
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return request;
	}
	
  //音乐接口
	public Request musicRequest(int currentPage, int pageSize){
		
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Only paging values are sent; MusicDownLoadParser reads the OPT_MUSICDOWNLOAD page.
			jsonObject.put("currentPage", currentPage);
			jsonObject.put("pageSize", pageSize);
			
			String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request= new Request(ServerInterfaceDefinition.OPT_MUSICDOWNLOAD, paraMap, new MusicDownLoadParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;		
	}
	
	public Request deleteMystatusRequest(String statusId){
		
		Request request=null;
		
		try {
			JSONObject jsonObject=new JSONObject();
			
			// Only the status id is sent to OPT_DELETEMYSTATUS; SubBaseParser reads the outcome.
			jsonObject.put("statusId", statusId);
			
			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_DELETEMYSTATUS, paraMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
		
	}
	
	//版本信息
	public Request getVersionInfo(String type){
		
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// type is a String here and therefore written quoted; VersionParser reads the
			// OPT_VERSIONINFO reply.
			jsonObject.put("type", type);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_VERSIONINFO, paraMap, new VersionParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	//组织名搜索排行
	public Request checkSearchForOrgRequest(String org_name, String caltype, String type){
		Request request = null;

		try {
			JSONObject jsonObject = new JSONObject();
			// org_name is sent under orgName; caltype and type are Strings, unlike the int caltype
			// of getCircleRankRequest.
			jsonObject.put("orgName", org_name);
			jsonObject.put("caltype", caltype);
			jsonObject.put("type", type);

			final String jsonString = jsonObject.toJSONString();
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_ORGRANKINGBYNAME,paraMap,new OrgSearchParser());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return request;
	}
	
	//校验手机号与密码
	public Request checkPwdRequest(String mobile,String pwd){
		
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// The mobile and password are sent as the caller passes them; SubBaseParser reads the
			// OPT_CHECK_PWD reply.
			jsonObject.put("mobile",mobile);
			jsonObject.put("pwd",pwd);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_CHECK_PWD, paraMap, new SubBaseParser());

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
	}
	
	
	public Request getUpgradCodeRequest(String mobile){
		
		Request request = null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// Same mobile-only payload as getForgetRequest, sent to OPT_UPGRAD_CODE.
			jsonObject.put("mobile", mobile);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.OPT_UPGRAD_CODE, paraMap, new SubBaseParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return request;
		
	}
	
	public Request getWeather(String city){
		
		Request request=null;
		
		try {
			JSONObject jsonObject = new JSONObject();
			// The city parameter is sent under cityName; WeatherParser reads the reply to the
			// WEATHER operation.
			jsonObject.put("cityName", city);
			
			final String jsonString=jsonObject.toJSONString();
			Map<String, String> paraMap=new HashMap<String, String>();
			paraMap.put(INFO, jsonString);
			paraMap.put(AUTH, softApplication.getAuthJsonObject(jsonString));
			request = new Request(ServerInterfaceDefinition.WEATHER, paraMap, new WeatherParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return request;
		
	}
			
}
