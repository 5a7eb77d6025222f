/*
 * Exposes the application id as one string constant for other classes.
 */
package com.ixvivex.common;

public class Constants {

	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
