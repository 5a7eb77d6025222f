// Stand-in for ShareSDK's QZone platform: its NAME, passed to ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
