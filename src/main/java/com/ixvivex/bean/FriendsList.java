/*
 * Pairs a result string with a list of FriendsBean items, built empty or from both values, and
 * prints both through toString.
 */
package com.ixvivex.bean;

import java.util.ArrayList;

public class FriendsList {
	String result;
	ArrayList<FriendsBean> data;
	public FriendsList() {
		super();
	}
	public FriendsList(String result, ArrayList<FriendsBean> data) {
		super();
		this.result = result;
		this.data = data;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public ArrayList<FriendsBean> getData() {
		return data;
	}
	public void setData(ArrayList<FriendsBean> data) {
		this.data = data;
	}
	/**
	 * Relies on the list's own toString, so a null list prints as null.
	 */
	@Override
	public String toString() {
		return "FriendsList [result=" + result + ", data=" + data + "]";
	}
	
}
