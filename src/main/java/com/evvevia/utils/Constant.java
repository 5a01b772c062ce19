/*
 * Holds a debug flag and placeholder app id, key and secret strings for the demo login.
 */
package com.evvevia.utils;

public class Constant {
	public static final boolean DEBUG = true;

	// 登录游戏用于验证的秘钥
	public static final String appId_DkDemo = "YOUR_APP_ID";
	public static final String appKey_DkDemo = "YOUR_APP_KEY";
	public static final String appSecret_DkDemo = "YOUR_APP_SECRET";

}
