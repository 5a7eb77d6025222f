/*
 * Central table of server addresses, share links and subject and grade lists, plus one helper that
 * builds a share link from a uid. Each URL is concatenated once, during class initialization and
 * in textual order, from the base host.
 */
package com.ixvivex.common;

public class ConstUtil {

	/**
	 * Read once when the class loads, so the ixvivex.server system property must be set before
	 * ConstUtil is first used; the second argument applies when the property is absent.
	 */
	public static String IPTrue_gongwang = System.getProperty("ixvivex.server", "http://www.teachsite.example");
	public static String URL_JIEXI = "http://video.videohost.example/jiexi";
	public static String URL_LOCALJIEXI ="http://upload.videohost.example";
	public static String IPTrue_local = "http://192.168.1.33:8080";
	public static String IPTrue_UPLOAD = "http://203.0.113.37:5555";
	public static String URL_UPLOADNEW = URL_LOCALJIEXI
			+ "/ResourcesInterface.aspx?";

	/**
	 * The fields are public and not final, but each URL built from IPTrue copies its value at load
	 * time, so reassigning IPTrue later leaves those URLs on the old host.
	 */
	public static String IPTrue = IPTrue_gongwang;
	public static String IPTrue1 = IPTrue_gongwang +"/";
	public static String qrcodeUrl = IPTrue + "/";
	public static String URL_TEACHUP = IPTrue + "/interfacesxw/SxwTeacherInterface.aspx?";
	public static String URL_RESOURCEUPLOAD = IPTrue + "/ResourcesInterface.aspx?";
	public static String URL_UPUPLOAD = IPTrue + "/ResourcesInterface.aspx?";
	public static String PIC_URL = IPTrue;
	public static String URL_TEST = IPTrue
			+ "/interfacesxw/LuceneSearch.aspx?";

	public static String URL = IPTrue + "/interfacesxw/ShiShiInterface.aspx";
	public static String URL1 = IPTrue + "/interfacesxw/SxwProductInterface.aspx";
	public static String URL_xx = IPTrue + "/interfacesxw/XuexueInterface.aspx";
	public static String URL_sxw=IPTrue+"/interfacesxw/SxwProductInterface.aspx";
	public static String URL_sxw_user = IPTrue + "/interfacesxw/SxwUserInterface.aspx";
    public static String URL_login=IPTrue+"/interfacesxw/SxwUserInterface.aspx?";
    public static String URL_login1 = IPTrue + "/interfacesxw/SxwTeacherInterface.aspx?";
    public static String Voucher = IPTrue+"/interfacesxw/SxwUserInterface.aspx?";
    public static String JPushURL = IPTrue+"/interfacesxw/SxwProductInterface.aspx?";
	public static String URL_search=IPTrue+"/interfacesxw/LuceneSearch.aspx";

	public static String IP_img= IPTrue;
	public static String IP_explain = "http://explainvideo.edusite.example";

	public static  String IP_produce_image = IP_img ;

    public static String UPDATEMANAGER = "updatemanager";
    public static String shareUrlString = "http://share.edusite.example/Share.aspx?cid=";
    public static String shareIMGUrl = "http://www.edusite.example/images/sxwlogo512.png";
    public static String shareNoLoginUrl = "http://www.edusite.example";


		// 学科列表
		public static String[] subjects = new String[] { "全部", "语文", "数学",
				"英语", "物理", "化学", "生物", "历史", "趣味", "政治", "地理", "文综",
				"理综" };
		/**
		 * Parallel to subjects: the name at index i pairs with the code at index i, so both arrays
		 * must keep 13 entries in the same order.
		 */
		public static String[] subjects_code = new String[] { "0", "1", "2", "3",
				"4", "5", "6", "7", "8", "9", "10", "11", "12" };
		// 年级列表
		public static String[] grades = new String[] { "全部", "一年级", "二年级",
				"三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级",
				"十年级", "十一年级", "十二年级" };
		/**
		 * Parallel to grades in the same way, index for index.
		 */
		public static String[] grades_code = new String[] { "0", "1", "2", "3", "4",
				"5", "6", "7", "8", "9", "10", "11", "12" };
		// 分享链接：uid 左补零到8位，前缀 "8"
		public static String GetShareString(String uid) {

			// For uid 123, zeroNumber is 5 and the link ends in 800000123; a uid longer than 8
			// gives a negative count, so no zeros are added. A null uid throws
			// NullPointerException here.
			int zeroNumber = 8 - uid.length();
			StringBuffer zero = new StringBuffer();
			for (int i = 0; i < zeroNumber; i++) {
				zero.append("0");
			}
			String codeString = "8" + zero + uid;
			return shareUrlString + codeString;
		}
}
