/*
 * Holds a result string and a Vector of contact records.
 */
package com.ixvivex.bean;

import java.util.Vector;

public class PostGetShiFriendListBean {
	private String result;
	private Vector<PostGetShiFriendBean> imgsfrVector=new Vector<PostGetShiFriendBean>();
	private static PostGetShiFriendListBean imgsflrBean;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards. The
	 * implicit public constructor still lets other code create separate instances.
	 */
	public static PostGetShiFriendListBean getInstance() {
		if (imgsflrBean == null) {
			imgsflrBean = new PostGetShiFriendListBean();
		}
		return imgsflrBean;
	}
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	public Vector<PostGetShiFriendBean> getImgsfrVector() {
		return imgsfrVector;
	}

	public void setImgsfrVector(Vector<PostGetShiFriendBean> imgsfrVector) {
		this.imgsfrVector = imgsfrVector;
	}
}
