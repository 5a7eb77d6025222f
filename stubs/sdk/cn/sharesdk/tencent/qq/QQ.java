// Stand-in for ShareSDK's QQ platform: its NAME, passed to ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
