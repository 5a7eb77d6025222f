/*
 * Stores one item's listing and purchase-state fields as plain values with getters and setters and
 * no checks; each field's declaration sits next to its own accessors.
 */
package com.ixvivex.bean;

public class ExamVideoBean
{
	/**1表示已购买，0表示未购买*/
	private int   buystate;


	/**
	 * Returns the raw int; values other than 1 and 0 are stored and returned without checks.
	 */
	public int getBuystate() {
		return buystate;
	}



	public void setBuystate(int buystate) {
		this.buystate = buystate;
	}


	private String pro_Name;

	public String getPro_Name() {
		return pro_Name;
	}



	public void setPro_Name(String pro_Name) {
		this.pro_Name = pro_Name;
	}


	private String pro_Thumbnail;

	public String getPro_Thumbnail() {
		return pro_Thumbnail;
	}



	public void setPro_Thumbnail(String pro_Thumbnail) {
		this.pro_Thumbnail = pro_Thumbnail;
	}


	private int pro_ID;

	public int getPro_ID() {
		return pro_ID;
	}



	public void setPro_ID(int pro_ID) {
		this.pro_ID = pro_ID;
	}

	/**
	 * Held as a whole int, so no fractional amount can be stored.
	 */
	private int pro_ShopPrice;
	public int getPro_ShopPrice() {
		return pro_ShopPrice;
	}


	public void setPro_ShopPrice(int pro_ShopPrice) {
		this.pro_ShopPrice = pro_ShopPrice;
	}

	private int pro_SaleNum;
	public int getPro_SaleNum() {
		return pro_SaleNum;
	}


	public void setPro_SaleNum(int pro_SaleNum) {
		this.pro_SaleNum = pro_SaleNum;
	}



	private int   specialnum;
	public int getSpecialnum() {
		return specialnum;
	}

	public void setSpecialnum(int specialnum) {
		this.specialnum = specialnum;
	}
	
}
