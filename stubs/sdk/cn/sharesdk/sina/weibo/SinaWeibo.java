// Stand-in for ShareSDK's SinaWeibo platform: its NAME, passed to ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
