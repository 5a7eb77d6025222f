// Stand-in for ShareSDK's WechatMoments platform: its NAME, passed to ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
