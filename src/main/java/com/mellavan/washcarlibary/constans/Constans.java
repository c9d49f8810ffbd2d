/*
 * Shared static state for the whole library: the current user's id, phone and info, the speech app
 * id, the base address, and the path prefix. Any code may read or overwrite these fields at any
 * time.
 */
package com.mellavan.washcarlibary.constans;

import com.mellavan.washcarlibary.bean.UserInfo;

/**
 * 常量类
 */
public class Constans {

	public static String userId;// 用户id
	public static String phoneNumber;//用户手机号
	public static String TTS_APP_ID = "YOUR_TTS_APP_ID";//语音播报
	public static UserInfo userInfo;
	public static String SCANSHOP_BASEURL = "http://203.0.113.10:9000";
	public static final String USER_PD ="userpd";
	public static String OBJECT_NAME =	"/sell-web";

	
	public static UserInfo getUserInfo() {
		return userInfo;
	}
	
	/**
	 * An instance method that writes the static field, so a Constans object must exist to call it,
	 * yet the value it sets is the one every caller sees through getUserInfo.
	 */
	public void setUserInfo(UserInfo userInfo) {
		Constans.userInfo = userInfo;
	}

}
