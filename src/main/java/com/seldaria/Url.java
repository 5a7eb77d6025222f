/*
 * Holds the forum's addresses and the process-wide login and posting state as static fields shared
 * by UserApi, ForumApi and BaseFunction.
 */
package com.seldaria;

import android.content.Context;
import android.os.Environment;

import com.ixvivex.common.ConstUtil;
import com.lorrilor.info.PostInfo;
import com.lorrilor.info.UserInfo;

/**
 * 论坛的地址和当前的登录状态。论坛在主站同一台服务器（ConstUtil.IPTrue，取自 ixvivex.server）的
 * /forum 下。
 */
public class Url {
	/**
	 * Computed from ConstUtil.IPTrue when the class loads; API and USERHEADURL copy the value it
	 * has at that time.
	 */
	public static String FORUM = ConstUtil.IPTrue + "/forum/";
	/** 论坛接口：UserApi 和 ForumApi 的请求都发到这里，以 method 区分 */
	public static String API = FORUM + "Api.aspx";
	/** 版块图标等图片的前缀，后接服务器给的相对路径 */
	public static String USERHEADURL = FORUM;

	public static Context context;
	/** 论坛会话，空串表示未登录。autoLogin 在论坛线程里写入 */
	public static volatile String SESSIONID = "";
	/**
	 * Volatile like SESSIONID, since the worker thread writes it and other threads read it.
	 */
	public static volatile String USERID = "";
	public static long LASTPOSTTIME;
	/** 发帖字数上限（登录应答的 weibo_words_limit） */
	public static int WEIBOWORDS;
	public static UserInfo MYUSERINFO;
	/** 刚发出的帖子，is2InsertPost 为 true 时待插入列表 */
	public static PostInfo postInfo;
	public static boolean is2InsertPost;

	/** 发帖用的临时文件（拍照、压缩的图片）所在目录，发帖成功后清空 */
	public static String getDeleteFilesPath() {
		return Environment.getExternalStorageDirectory() + "/tox/temp";
	}
}
