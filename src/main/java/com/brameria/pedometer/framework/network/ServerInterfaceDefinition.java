/*
 * Catalog of server endpoints. Each constant holds an absolute path with no host, plus an HTTP
 * method and a retry count that network code reads through the getters. Every constant below is
 * declared with a path alone, so each one takes POST and a retry count of 1 from the field
 * defaults. The longer constructors exist so a single constant can override those defaults.
 * Constants are grouped roughly by the path's module directory, and the names do not always mirror
 * the paths.
 */
package com.brameria.pedometer.framework.network;

public enum ServerInterfaceDefinition {

	/**
	 * getOpt returns this string unchanged, so each literal must hold exactly the path text the
	 * request needs, including version suffixes such as _v2.
	 */
	OPT_LOGIN("/jianbu/app/user/login.do"),//登录
	OPT_FORGET("/jianbu/app/user/resetPwd.do"),//忘记密码
	OPT_FORGET_CODE("/jianbu/app/user/getResetPwdCaptcha.do"),
	OPT_REGIST("/jianbu/app/user/regeist.do"),//注册
	OPT_REGIST_CODE("/jianbu/app/user/getCaptcha.do"),//发送验证码
	OPT_CHECK_NICKNAME("/jianbu/app/user/checkUsername.do"),//昵称验证
	OPT_CHECK_VIP("/jianbu/app/user/checkUserType.do"),
	OPT_UPGRAD_CODE("/jianbu/app/user/userUpdateCaptcha.do"),//升级获取验证码
	OPT_CHECK_PWD("/jianbu/app/user/checkRegeistUser.do"),
	OPT_CHECK_JINGCARD("/jianbu/app/user/checkVipcardregeistion.do"),//验证精步卡号
	OPT_CHECK_IDCARD("/jianbu/app/user/checkIDcardregeistion.do"),//验证身份证
	OPT_TIPUSERFINISHINFO("/jianbu/app/dailyStepRecord/clientResult.do"),
	/**
	 * WEATHER has no OPT_ prefix but is handled exactly like every other constant; names carry no
	 * meaning to the enum itself.
	 */
	WEATHER("/jianbu/app/weather/getWeatherInfo.do"),
	OPT_UPLOADDATA("/jianbu/app/dailyStepRecord/updateStepData.do"),
	/**
	 * Changing to another server version of an endpoint means editing the literal, since nothing
	 * here appends a version.
	 */
	OPT_DATA("/jianbu/app/dailyStepRecord/queryStepCalData_v2.do"),//获取运动数据
	OPT_QUERY_CLOUD_IMG("/jianbu/app/dailyStepRecord/queryClondImg.do"),
	OPT_VERSIONINFO("/jianbu/app/version/selectVersion.do"),
	OPT_GETMYMLES("/jianbu/app/dailyStepRecord/selectMiles.do"),
	OPT_UPLOAD_IMG("/jianbu/app/dailyStepRecord/uploadTrackInfo.do"),
	OPT_SELECT_TASK("/jianbu/app/advancedTask/selectAdvanceTasks.do"),//获取任务
	OPT_FINISHED_TASK("/jianbu/app/dailyTaskRecord/selectCount.do"),//获取完成情况
	OPT_MUSICDOWNLOAD("/jianbu/app/music/musicList.do"),//请求音乐
	OPT_VALIDATIONADVANCETASKS("/jianbu/app/advancedTask/validationAdvanceTasks.do?"),
	OPT_UPLOAD_SCORE("/jianbu/app/dailyTaskRecord/insertTaskRecord.do"),//上传每种任务的积分
	OPT_SHARE_WXSINA("/jianbu/app/dailyTaskRecord/shareWxWbNo3Miles.do"),
	OPT_QUERYSTATUS("/jianbu/app/publicZone/queryStatus.do"),
	OPT_POSTSTATUS("/jianbu/app/publicZone/postStatus.do"),
	OPT_PRAISE("/jianbu/app/publicZone/praise.do"),
	OPT_STATUSDETAIL("/jianbu/app/publicZone/statusDetail.do"),
	OPT_DELETEMYSTATUS("/jianbu/app/publicZone/deleteMyStatus.do?"),
	OPT_GET_COMMENT("/jianbu/app/publicZone/selectStatusComments.do"),//获取动态评论
	OPT_POSTCOMMENT("/jianbu/app/publicZone/postComment.do"),
	OPT_CAROUSELPICTURE("/jianbu/app/walkingCircle/selectCircleTop.do"),
	//=========精步圈=========
	OPT_SEARCHCIRCLE("/jianbu/app/walkingCircle/selectOrgByCondition.do"),//查找精步圈
	OPT_CREATECOMMENT("/jianbu/app/forum/createComment.do"),
	OPT_NEWHOT("/jianbu/app/walkingCircle/selectNewHotOrg.do"),//精步圈最新最热
	OPT_POSTPUBLICNOTE("/jianbu/app/walkingCircle/publishPost.do"),//发帖
	OPT_LOOKCIRCLENOTE("/jianbu/app/walkingCircle/selectPostDetail.do"),//查看帖子
	OPT_USERAPPLY("/jianbu/app/walkingCircle/selectApply.do"),//申请者
	OPT_AGREEORREFUSE("/jianbu/app/walkingCircle/updateApply.do"),//同意或拒绝申请
	OPT_USERMEMBER("/jianbu/app/walkingCircle/selectUserByCircleID.do"),//查看圈子成员
	OPT_INPUTCONFIRMINFO("/jianbu/app/walkingCircle/applyJoinCircle.do"),//发送申请
	OPT_DELMEMBER("/jianbu/app/walkingCircle/quitOrg.do"),//踢人
	OPT_MYLOOKCIRCLE("/jianbu/app/walkingCircle/selectAboutMeOrg.do"),
	OPT_JOINCIRCLEINFO("/jianbu/app/walkingCircle/orgIsExistUser.do"),
	OPT_ISEXISTAPPLY("/jianbu/app/walkingCircle/selectIsExistApply.do"),
	OPT_POSTREPLY("/jianbu/app/walkingCircle/postReply.do"),//回帖
	OPT_LOOKREPLY("/jianbu/app/walkingCircle/selectReplyDetail.do"),//回帖详情
	OPT_DELNOTE("/jianbu/app/walkingCircle/deletePost.do"),//删除帖子
	OPT_DELCOMMENT("/jianbu/app/walkingCircle/deleteReply.do"),//删除回帖
	OPT_REPLYNUM("/jianbu/app/walkingCircle/selectPost.do"),//帖子回复数量
	OPT_SELECTTOPPOST("/jianbu/app/walkingCircle/selectTopPost.do"),
	OPT_WHETHERSIGN("/jianbu/app/walkingCircle/whetherSign.do"),    //判断是否打卡
	OPT_CREATE_WALK_CIRCLE("/jianbu/app/walkingCircle/createCircle.do"),	
	OPT_UPDATE_WALK_CIRCLE("/jianbu/app/walkingCircle/updateOrgNameOrNote.do"),
	OPT_MY_CREATE_CIRCLE_NUMBER("/jianbu/app/walkingCircle/selectMyOrgNumber.do"),	
	OPT_LOOKCIRCLEDETAIL("/jianbu/app/walkingCircle/selectOrgDetail.do"),//查看精步圈详情
	OPT_SETNOTETOP("/jianbu/app/walkingCircle/updatePost.do"),
	OPT_STRANGERLOOKCONTENT("/jianbu/app/walkingCircle/changeOrgStatus.do"),//非圈子成员查看圈子内容
	OPT_MYCREATECIRCLE("/jianbu/app/walkingCircle/selectMyOrg.do"),
	OPT_WALKCIRCLESIGN("/jianbu/app/walkingCircle/sign.do"),//圈子打卡
	OPT_CIRCLERANK("/jianbu/app/walkingCircle/selectRankingByUser.do"),//打卡排名
	//=======排行榜=======
	OPT_SELECTRANKING("/jianbu/app/ranking/selectRanking.do"),//个人排行榜
	OPT_SELECTORGRANKING("/jianbu/app/ranking/selectOrgRanking.do"),//公司排行榜
	OPT_SELECTMYRANKING("/jianbu/app/ranking/selectMyRanking.do"),//用户所处的排行
	OPT_ORGRANKINGBYNAME("/jianbu/app/ranking/selectOrgRankingByName.do"),
	//=======精步资讯===========
	OPT_NEWS("/jianbu/app/popularNews/queryNews.do"),
	OPT_QUERY_DETAILENES("/jianbu/app/popularNews/updateNews.do"),
	OPT_WEINEWS("/jianbu/app/brifeNews/selectNews.do"),//微资讯（新闻简报）
	OPT_QUERY_DETAILEWEINEWS("/jianbu/app/brifeNews/updateNews.do"),//获取新闻详情
	OPT_QUERY_DETAILEHEALTH("/jianbu/app/news/updateNews.do"),
	OPT_QUERYNEWSCONTENT("/jianbu/app/news/queryNewsDetail.do"),//获取健康资讯详情内容
	OPT_QUERYNEWS("/jianbu/app/news/queryNews.do"),//获取健康百科
	/**
	 * After the news block the list goes back to mixed directories: dailyStepRecord, user,
	 * messageCenter and comments.
	 */
	OPT_GET_SCORE("/jianbu/app/dailyStepRecord/selectCreditsByUserId.do"),//获取积分
	OPT_UPDATEDATA("/jianbu/app/user/updateData.do"),//更新用户资料
	OPT_QUERY_MESSAGECENTER("/jianbu/app/messageCenter/queryMessage.do"),//查看精步圈消息
	OPT_QUERY_IMPORTANCEMESSAGE("/jianbu/app/messageCenter/queryImportance.do"),//消息提醒
	OPT_QUERY_TIPMESSAGE("/jianbu/app/messageCenter/tipMessage.do"),
	OPT_SELECT_IFREAD("/jianbu/app/brifeNews/selectIfRead.do"),//判断新闻是否已读
	OPT_UPDATE_MESSAGEUPDATE("/jianbu/app/messageCenter/updateMessage.do"),
	/**
	 * The four period constants and the two detail constants after them all use _v2 paths under
	 * dailyStepRecord; OPT_SENSON_INTEGRALDETAIL maps to selectQuarterTask_v2.
	 */
	OPT_DAY_INTEGRALDETAIL("/jianbu/app/dailyStepRecord/selectDailyTask_v2.do"),//详情
	OPT_MONTH_INTEGRALDETAIL("/jianbu/app/dailyStepRecord/selectMonthTask_v2.do"),
	OPT_SENSON_INTEGRALDETAIL("/jianbu/app/dailyStepRecord/selectQuarterTask_v2.do"),
	OPT_YEAR_INTEGRALDETAIL("/jianbu/app/dailyStepRecord/selectYearTask_v2.do"),
	OPT_MONTH_NO_INTEGRALDETAIL("/jianbu/app/dailyStepRecord/selectMonthTaskDetail_v2.do"),//月详情
	OPT_DAY_MORE_INTEGRALDETAIL("/jianbu/app/dailyStepRecord/selectDailyTaskAll_v2.do"),//天更多详情
	OPT_SUBMIT("/jianbu/app/comments/submit.do"),//提交反馈
	//==========奖品兑换=============
	OPT_AWARDCONVERT("/jianbu/app/prized/checkPrized.do"),//查看当前用户是否有奖品
	OPT_AWARDLIST("/jianbu/app/prized/queryPrizeList.do"),//查看奖品
	OPT_ALLPRIZELIST("/jianbu/app/prized/queryAllPrizeList.do"),//所有奖品信息
	OPT_AWARDDETAIL("/jianbu/app/prized/queryPrizeDetail.do"),//奖品详情
	OPT_PRIZENUM("/jianbu/app/prized/getPrizeType.do"),
	OPT_DOEXCHANGE("/jianbu/app/prized/exchangePrize.do"),//兑换奖品
	OPT_AWARDHISTORY("/jianbu/app/prized/queryHistoryPrizedList.do"),
	OPT_WALKEVENTPICTURE("/jianbu/app/activity/carouselFigure.do"),
	OPT_ACTIVITYLIST("/jianbu/app/activity/activityList.do"),//查看活动
	OPT_QRCODEJOIN("/jianbu/app/walkingCircle/joinCircle.do"),
	OPT_MYACTIVITYLIST("/jianbu/app/activity/myActivityList.do"),
	/**
	 * Same path as OPT_ACTIVITYLIST, so the two constants send the same request and differ only as
	 * enum values.
	 */
	OPT_SEARCHACTIVITYLIST("/jianbu/app/activity/activityList.do"),
	OPT_ACTIVITYORGNAMELIST("/jianbu/app/activity/labourUnionList.do"),
	OPT_ACTIVITYRANKINGLIST("/jianbu/app/activity/activityRankingList.do"),
	OPT_MYACTIVITYRANKING("/jianbu/app/activity/myActivityRanking.do"),
	
	
	OPT_APPLY("/jianbu/app/activity/reservationUser.do"),//活动报名
	OPT_SIGNUSER("/jianbu/app/activity/signUser.do"),//活动签到
	/**
	 * OPT_JUDGESIGNUP and OPT_JUNDGESIGNUP below have similar names but distinct paths: this one
	 * checks reservation, the other checks sign-in.
	 */
	OPT_JUDGESIGNUP("/jianbu/app/activity/jundgeIsReservation.do"),//判断是否报名了活动
	OPT_JUDGERQ("/jianbu/app/activity/reservationQualifications.do"),//报名条件
	OPT_JUNDGESIGNUP("/jianbu/app/activity/jundgeIsSign.do"),
	OPT_ACTIVITYDETAIL("/jianbu/app/activity/activityDetail.do"),//活动详情
	OPT_MYORGANIZATION("/jianbu/app/ranking/selectMyBelongOrg.do"),//我的组织
	/**
	 * The orgAuth constants come in first, second and end variants, with fuzzy queries for the
	 * first two.
	 */
	OPT_MYORGANIZATIONFIRSTTOTAL("/jianbu/app/orgAuth/getOrgInfoByUser.do"),//查找用户所属的一级组织
	OPT_MYORGANIZATIONSECONDTOTAL("/jianbu/app/orgAuth/getSecondOrgInfoByUser.do"),
	OPT_FUZZYQUERY("/jianbu/app/orgAuth/fuzzyQuery.do"),
	OPT_FUZZYSECONDQUERY("/jianbu/app/orgAuth/fuzzySecondQuery.do"),
	OPT_MYORGANIZATIONENDTOTAL("/jianbu/app/orgAuth/getEndOrgInfoByUser.do"),
	OPT_ORGAZINATIONPERSERONALRANK("/jianbu/app/ranking/selectOrgInternalMyRanking.do"),//组织内部的个人排行
	/**
	 * The semicolon ends the constant list; the nested type, fields and constructors below must
	 * come after it.
	 */
	OPT_ORGAZINATIONRANK("/jianbu/app/ranking/selectOrgInternalRanking.do");

	/**
	 * Holds the HTTP verb as a string equal to each constant's name; getRequestMethodName returns
	 * it for use in the request.
	 */
	public enum RequestMethod {
		POST("POST"), GET("GET");

		private String requestMethodName;

		RequestMethod(String requestMethodName) {
			this.requestMethodName = requestMethodName;
		}

		public String getRequestMethodName() {
			return this.requestMethodName;
		}
	}

	private String opt;
	/**
	 * Default used by every constant that does not pass a method, which is all of those shown.
	 */
	private RequestMethod requestMethod = RequestMethod.POST;
	/**
	 * Default retry count of 1; how the count is applied is left to the code that reads
	 * getRetryNumber.
	 */
	private int retryNumber = 1;

	/**
	 * Keeps both defaults; this is the constructor that every declared constant uses.
	 */
	private ServerInterfaceDefinition(String opt) {
		this.opt = opt;
	}

	/**
	 * Lets a constant choose GET while keeping the default retry count.
	 */
	private ServerInterfaceDefinition(String opt, RequestMethod requestMethod) {
		this.opt = opt;
		this.requestMethod = requestMethod;
	}

	/**
	 * Sets all three values for a constant.
	 */
	private ServerInterfaceDefinition(String opt, RequestMethod requestMethod,
			int retryNumber) {
		this.opt = opt;
		this.requestMethod = requestMethod;
		this.retryNumber = retryNumber;
	}

	public String getOpt() {
		return opt;
	}

	public RequestMethod getRequestMethod() {
		return requestMethod;
	}

	public int getRetryNumber() {
		return retryNumber;
	}
}
