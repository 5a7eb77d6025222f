/*
 * Holds one row of the sign table: a date string and a signed string, which DBManager reads
 * directly.
 */
package com.ixvivex.signcalendar;

/**
 * 本地签到记录的一行：日期（yyyy-MM-dd）和是否已签到（"true"）
 */
public class sqlit {
	String date;
	String signed;

	public sqlit(String date, String signed) {
		this.date = date;
		this.signed = signed;
	}

	public String getDate() {
		return date;
	}
}
