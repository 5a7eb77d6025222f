/*
 * Pairs a result string with an ArrayList of BannerItemInfo and prints both in toString.
 */
package com.ixvivex.bean;

import java.util.ArrayList;

/**
 * Banner属性，result和data
 */
public class BannerInfo {
	String result;//返回的结果
	/**
	 * The constructor and the setter store the given list reference. The field is package-private,
	 * so other classes in com.ixvivex.bean can reach it directly.
	 */
	ArrayList<BannerItemInfo> data;//封装BannerItemInfo数据
	
	
	public BannerInfo() {
		
	}
	
	public BannerInfo(String result, ArrayList<BannerItemInfo> data) {
		this.result = result;
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ArrayList<BannerItemInfo> getData() {
		return data;
	}

	public void setData(ArrayList<BannerItemInfo> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "Banner [result=" + result + ", data=" + data + "]";
	}
	
	
}
