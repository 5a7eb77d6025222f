/*
 * Wraps a result string and an ArrayList of SortBean rows, both stored and returned by reference
 * with no checks.
 */
package com.ixvivex.bean;

import java.util.ArrayList;

/**
 * @describe 排行榜实体
 */
public class SortListBean {

	String result;
	ArrayList<SortBean> data;

	public SortListBean() {

	}

	public SortListBean(String result, ArrayList<SortBean> data) {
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

	public ArrayList<SortBean> getData() {
		return data;
	}

	public void setData(ArrayList<SortBean> data) {
		this.data = data;
	}

	/**
	 * Concatenating data calls each SortBean's toString, and prints null when data was never set.
	 */
	@Override
	public String toString() {
		return "StarUserList [result=" + result + ", data=" + data + "]";
	}

}
