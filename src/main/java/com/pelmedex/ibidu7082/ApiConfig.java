/*
 * Holds process-wide mutable state as public static fields: client identity values that requests
 * send, and the server endpoint strings those requests target. Nothing here belongs to an
 * instance, so every class reads and writes the same copy, and a change made by one screen is seen
 * by all later requests. AppSettings.load overwrites deviceId and deviceModel from stored
 * preferences, and the activities put deviceId into each request as the "muid" parameter. Most
 * identity fields start as "0", which marks a value not yet filled in.
 */
package com.pelmedex.ibidu7082;

import java.util.Vector;

/**
 * 方法接口的配置信息。
 */
public final class ApiConfig {
	public static String appVersion;
	/**
	 * AppSettings.load reads the stored id only while this is still exactly "0", so a later load
	 * does not replace an id that is already set in memory.
	 */
	public static String deviceId = "0";
	public static String channelId = "0";
	public static String clientType = "0";
	public static String lastRequestTime = "-1";
	public static String appName = "新闻速览";
	public static String appVersionName = "3.0.4";
	public static String screenSize = "0";
	public static String deviceModel = "0";
	public static String cityCode = "0";
	public static String areaCode = "0";
	public static String language = "0";
	public static String runFlag = "0";

	private static Vector recentUrls = new Vector();
	private static String pendingUserId = "0";

	/**
	 * Static initializers run top to bottom, so this must stay above every field that concatenates
	 * it. Those URLs are fixed when the class loads, and assigning a new baseUrl later leaves them
	 * unchanged.
	 */
	private static String baseUrl = "http://www.newsreader.example/client";
	//请求path
	public static String adClickUrl = "http://ads.newsreader.example/plat/clickClientReadAds1.html?";
	/**
	 * Every endpoint ends in "?", so parameters can follow the path directly.
	 */
	private static String firstConnUrl = baseUrl + "/simpleFirstConnV3.html?";
	public static String singleIndexUrl = baseUrl + "/singleIndexV1.html?";
	public static String originalReadUrl = baseUrl + "/originalReadV4.html?";
	public static String newsReadUrl = baseUrl + "/newsReadV1.html?";
	public static String newsRelevantUrl = baseUrl + "/newsRelevantReadV1.html?";
	private static String newsCommentUrl = baseUrl + "/newsCommentReadV1.html?";
	public static String readerSpaceUrl = baseUrl + "/readerSpaceReadV1.html?";
	
	public static String newsPicUrl = baseUrl + "/newsPicReadV1.html?";
	public static String adPicUrl = baseUrl + "/adPicReadV1.html?";
	public static String mediaEditionPicUrl = baseUrl + "/mediaEditionPicReadV1.html?";
	public static String mixIndexUrl = baseUrl + "/mixIndexV6.html?";

	public static String extraReadUrl = baseUrl + "/extraReadV3.html?";
	public static String columnReadUrl =baseUrl +"/columnReadV4.html?";
	public static String mediaIntroUrl = baseUrl +"/mediaIntroReadV1.html?";
	public static String weatherReadUrl = baseUrl +"/weatherReadV1.html?";
	public static String activityReadUrl = baseUrl +"/activityReadV3.html?";
	public static String activityDetailUrl= baseUrl +"/activityDeatilReadV1.html?";
	/**
	 * YouhuiContent requests this with the activity id as "acid" and decodes the reply as bitmaps
	 * under request id 38.
	 */
	public static String activityPicUrl= baseUrl +"/activityPicReadV1.html?";
	public static String passIssueUrl= baseUrl +"/passIssueReadV1.html?";
	public static String editionJumpUrl= baseUrl +"/editionJumpReadV1.html?";
	public static String mediaSearchUrl= baseUrl +"/mediaSearchV1.html?";
	public static String newsVoteCommentAddUrl= baseUrl +"/newsVoteCommentAddV1.html?";
	public static String collectAddUrl= baseUrl +"/collectAddV1.html?";
	public static String feedbackAddUrl= baseUrl +"/feedbackAddV1.html?";
	public static String helpAboutUrl= baseUrl +"/helpandadoutV1.html?";
	public static String collectDeleteUrl= baseUrl +"/collectdeleteV1.html?";
	public static String smsContentReadUrl= baseUrl +"/smsContentReadV1.html?";
	public static String orderContentReadUrl = baseUrl+"/orderContentReadV1.html?";
	private static String registerUserUrl = baseUrl + "/registerUser.html?";
	private static String orderRegisterUserUrl = baseUrl + "/orderRegisterUser.html?";
	private static String registerUserAltUrl = baseUrl + "/registerUser.html?";
	private static String flushUserUrl = baseUrl + "/flushUser.html?";
	public static String userLoginUrl = baseUrl + "/userLogin.html?";
	public static String registerUrl = baseUrl + "/register.html?";
	public static String perfectUserUrl = baseUrl + "/perfectUser.html?";
	public static String getPhoneUrl = baseUrl + "/getPhone.html?";
	public static String changePasswordUrl = baseUrl + "/changePassword.html?";
	public static String getQuestionUrl = baseUrl + "/getQuestion.html?";
	public static String saveHintQuestionUrl = baseUrl + "/saveHintQuestion.html?";
	public static String rechargeCardUrl = baseUrl + "/RechargeCard.html?";
	public static String transferUrl = baseUrl + "/transfer.html?";
	
	public static String backPasswordUrl = baseUrl + "/backzhmm.html?";
	public static String mobileUserByPhoneUrl = baseUrl + "/getMobileUserExpandByPhone.html?";
	public static String resetPasswordUrl = baseUrl + "/resetPassWord.html?";
	public static String findPasswordByEmailUrl = baseUrl + "/findPasswordToEmail.html?";
	public static String isMsgAndStatusUrl =baseUrl + "/isMsgAndStatus.html?";
	public static String verifyUrl =baseUrl + "/yanzheng.html?";
}
