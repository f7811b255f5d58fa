package com.zenrotor.huounion.sdk.util;

/**
 * Plain holder for version fields; every field stays null until assigned.
 */
public class Game {

	//包名
	public String pkg_name;
	//游戏版本
	public String app_ver;
	//华·联运SDK版本	
	public String h_ver;
	//SDK的totalSDK版本
	public String sdk_ver;
	//华·联运渠道版本
	public String ch_ver;
}
