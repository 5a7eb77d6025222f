/*
 * Plain holder for one feedback exchange: the user's message, the reply, and when each was sent.
 * Times are kept as strings exactly as given, with no parsing. The id can be set but has no
 * getter, so nothing reads it through this class.
 */
package com.ixvivex.bean;

/**
 * 一条意见反馈：用户的留言和客服的回复
 */
public class FeedbackMsg {
	private int Id;
	private String UserMassage;
	private String FeedbackInfo;
	private String UserSubmitTime;
	private String FeedbackTime;

	public void setId(int Id) {
		this.Id = Id;
	}

	public String getUserMassage() {
		return UserMassage;
	}

	public void setUserMassage(String UserMassage) {
		this.UserMassage = UserMassage;
	}

	public String getFeedbackInfo() {
		return FeedbackInfo;
	}

	public void setFeedbackInfo(String FeedbackInfo) {
		this.FeedbackInfo = FeedbackInfo;
	}

	public String getUserSubmitTime() {
		return UserSubmitTime;
	}

	public void setUserSubmitTime(String UserSubmitTime) {
		this.UserSubmitTime = UserSubmitTime;
	}

	public String getFeedbackTime() {
		return FeedbackTime;
	}

	public void setFeedbackTime(String FeedbackTime) {
		this.FeedbackTime = FeedbackTime;
	}
}
