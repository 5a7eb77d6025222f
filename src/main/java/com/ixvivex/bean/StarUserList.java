/*
 * Pairs a result string with an ArrayList of StarUser rows, stored and returned by reference.
 */
package com.ixvivex.bean;

import java.util.ArrayList;

/**
 * @describe 明星榜实体
 */
public class StarUserList {
	String result;
	ArrayList<StarUser> data;
	public StarUserList() {
	}
	public StarUserList(String result, ArrayList<StarUser> data) {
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
	public ArrayList<StarUser> getData() {
		return data;
	}
	public void setData(ArrayList<StarUser> data) {
		this.data = data;
	}
	/**
	 * List concatenation pulls in each StarUser's own toString, or prints null if data is unset.
	 */
	@Override
	public String toString() {
		return "StarUserList [result=" + result + ", data=" + data + "]";
	}
}
