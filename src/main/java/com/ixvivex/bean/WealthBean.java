/*
 * Holds three strings, wealth_name, wealth_mes and wealth_time, with plain accessors; the time is
 * kept as text, and every field stays null until its setter runs.
 */
package com.ixvivex.bean;

public class WealthBean {
	private String wealth_name;
	private String wealth_mes;
	private String wealth_time;

	public String getWealth_name() {
		return wealth_name;
	}

	public void setWealth_name(String wealth_name) {
		this.wealth_name = wealth_name;
	}

	public String getWealth_mes() {
		return wealth_mes;
	}

	public void setWealth_mes(String wealth_mes) {
		this.wealth_mes = wealth_mes;
	}

	public String getWealth_time() {
		return wealth_time;
	}

	public void setWealth_time(String wealth_time) {
		this.wealth_time = wealth_time;
	}
}
