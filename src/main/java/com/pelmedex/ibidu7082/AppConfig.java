/*
 * Global settings shared through static fields. These cover screen and reference sizes, request
 * defaults, the last original-page image, and parallel tables of provinces, codes, cities and city
 * ids. The tables are matched by index, so the arrays must keep the same order and shape when
 * edited.
 */
package com.pelmedex.ibidu7082;

/**
 * 屏幕、请求参数及省份城市等全局配置。
 */
public final class AppConfig {
	public static AppConfig instance = new AppConfig();
	public int whiteColor, dimColor;

	//屏幕的宽高，在启动页设置
	public static int screenWidth = 480, screenHeight = 800;
	//服务器坐标所参照的屏幕宽高
	public static int previewWidth = 800, previewHeight = 480;
	public static int pageSize = 40, columnCount = 4;
	//1 找回密码，2 注册
	public static int selectedIndex = 0;
	public static int defaultIndex = 1;
	//请求参数 st、ct、g，g为1时返回压缩的数据
	public static String defaultChannelId = "3";
	public static String defaultLimit = "100";
	public static String defaultPage = "1";
	//最近一张原版页面的图片数据
	public static byte[] buffer;

	//充值的省份及对应的代码
	public static String[] provinces = { "北京", "上海", "天津", "重庆", "广东", "江苏", "浙江", "四川" };
	/**
	 * Parallel to provinces: channelIds[i] is the code for provinces[i], so both need 8 entries in
	 * the same order.
	 */
	public static String[] channelIds = { "1", "2", "3", "4", "5", "6", "7", "8" };

	//天气的省份、城市及城市代码
	public static String[] provincesAll = { "北京", "上海", "天津", "重庆", "广东", "江苏", "浙江", "四川" };
	public static String[][] cities = {
		{ "北京" },
		{ "上海" },
		{ "天津" },
		{ "重庆" },
		{ "广州", "深圳", "珠海", "汕头" },
		{ "南京", "苏州", "无锡" },
		{ "杭州", "宁波", "温州" },
		{ "成都", "绵阳" } };
	/**
	 * Same shape as cities, for example cityIds[4][1] == 7 for cities[4][1]. Each row lines up
	 * with provincesAll.
	 */
	public static int[][] cityIds = {
		{ 2 },
		{ 3 },
		{ 4 },
		{ 5 },
		{ 6, 7, 8, 9 },
		{ 10, 11, 12 },
		{ 13, 14, 15 },
		{ 16, 17 } };
}
