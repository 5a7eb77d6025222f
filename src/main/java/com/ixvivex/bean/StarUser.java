/*
 * Holds one row of a ranking: the givenum string, a user id, an int numvalue, an int Rownumber and
 * a photo string. It is set through the full constructor or through the no-argument one plus
 * setters.
 */
package com.ixvivex.bean;

/**
 * @describe 明星榜用户实体类
 */
public class StarUser {

	/**
	 * givenum is a String while numvalue is an int, so sorting by givenum would be textual and put
	 * "10" before "9".
	 */
	String givenum;
	String UserId;
	int numvalue;
	int Rownumber;
	String Photo;
	
	/**
	 * An instance built this way has null strings and zero ints until the setters run.
	 */
	public StarUser() {
		
	}
	/**
	 * Parameters follow the field declaration order.
	 */
	public StarUser(String givenum, String userId, int numvalue, int rownumber, String photo) {
		super();
		this.givenum = givenum;
		this.UserId = userId;
		this.numvalue = numvalue;
		this.Rownumber = rownumber;
		this.Photo = photo;
	}
	public String getGivenum() {
		return givenum;
	}
	public void setGivenum(String givenum) {
		this.givenum = givenum;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public int getNumvalue() {
		return numvalue;
	}
	public void setNumvalue(int numvalue) {
		this.numvalue = numvalue;
	}
	public int getRownumber() {
		return Rownumber;
	}
	public void setRownumber(int rownumber) {
		this.Rownumber = rownumber;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	@Override
	public String toString() {
		return "StarUser [givenum=" + givenum + ", UserId=" + UserId + ", numvalue=" + numvalue + ", Rownumber="
				+ Rownumber + ", Photo=" + Photo + "]";
	}
	
	
}
