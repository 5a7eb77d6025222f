/*
 * Holds four integer codes, 1 to 4, as public static fields that are not final.
 */
package com.lorrilor.model;

public class ActivityModel {
	public static int SENDWEIBO = 1;
	public static int USERINFO = 2;
	public static int WEIBOCOMMENT = 3;
	public static int UPLOADACTIVITY = 4;
}
