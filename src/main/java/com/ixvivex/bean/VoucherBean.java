/*
 * Mutable holder for one coupon record: an id, serial number, amount, valid date and a second
 * amount field, each with a plain getter and setter. The int fields read 0 until set, and the date
 * stays a string with no parsing or checking.
 */
package com.ixvivex.bean;

public class VoucherBean {

	private int couponRecord_Id;
	private String couponRecord_serialNumber;
	private int couponRecord_Num;// 卡券限额
	private String couponRecord_validDate;

	public int getCouponRecord_Id() {
		return couponRecord_Id;
	}

	public void setCouponRecord_Id(int couponRecord_Id) {
		this.couponRecord_Id = couponRecord_Id;
	}

	public int getCouponRecord_Num() {
		return couponRecord_Num;
	}

	public void setCouponRecord_Num(int couponRecord_Num) {
		this.couponRecord_Num = couponRecord_Num;
	}

	public String getCouponRecord_serialNumber() {
		return couponRecord_serialNumber;
	}

	public void setCouponRecord_serialNumber(String couponRecord_serialNumber) {
		this.couponRecord_serialNumber = couponRecord_serialNumber;
	}

	public String getCouponRecord_validDate() {
		return couponRecord_validDate;
	}

	public void setCouponRecord_validDate(String couponRecord_validDate) {
		this.couponRecord_validDate = couponRecord_validDate;
	}

	/**
	 * Declared after the other accessors, which has no effect on behaviour; like couponRecord_Num
	 * it reads 0 when never set.
	 */
	private int couponRecord_NumfloorLimite;
	public int getCouponRecord_NumfloorLimite() {
		return couponRecord_NumfloorLimite;
	}
	public void setCouponRecord_NumfloorLimite(int couponRecord_NumfloorLimite) {
		this.couponRecord_NumfloorLimite = couponRecord_NumfloorLimite;
	}

}
