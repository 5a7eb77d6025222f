/*
 * Holds one ranking row: a user id, an int total, an int NUM and a photo string. It is filled
 * either by the no-argument constructor plus setters or by the full constructor.
 */
package com.ixvivex.bean;

/**
 * @describe 排行榜用户实体
 */
public class SortBean {

	/**
	 * These fields have no access modifier, so any class in this package can read or write them
	 * without the setters.
	 */
	int score_total;
	String UserId;
	int NUM;
	String Photo;
	
	public SortBean() {
		
	}
	/**
	 * Argument order is userId, score_total, nUM, photo, which differs from the field declaration
	 * order.
	 */
	public SortBean(String userId, int score_total, int nUM,String photo) {
		super();
		this.UserId = userId;
		this.score_total = score_total;
		this.NUM = nUM;
		this.Photo = photo;
	}
	
	public int getScore_total() {
		return score_total;
	}
	public void setScore_total(int score_total) {
		this.score_total = score_total;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public int getNUM() {
		return NUM;
	}
	public void setNUM(int nUM) {
		NUM = nUM;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	@Override
	public String toString() {
		return "StarUser [UserId=" + UserId + ", score_total=" + score_total
				+ ", NUM=" + NUM + ", Photo=" + Photo + "]";
	}
}
