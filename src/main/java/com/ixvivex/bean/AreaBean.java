/*
 * Plain holder for one area's numeric id and display name, with a getter and setter for each.
 */
package com.ixvivex.bean;

public class AreaBean {
	private int area_id;
	private String area_name;

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
