/*
 * Stores one point as float X and Y coordinates, with an int type code and a URL string. The
 * fields are package-private, so code in this package can skip the accessors.
 */
package com.ixvivex.bean;

/**类：用于保存批注信息
 */
public class PicLayoutBean {

	float C_PointX;
	float C_PointY;
	int C_ExplanType;
	String C_ExplanUrl;
	
	public float getC_PointX() {
		return C_PointX;
	}
	public void setC_PointX(float c_PointX) {
		C_PointX = c_PointX;
	}
	public float getC_PointY() {
		return C_PointY;
	}
	public void setC_PointY(float c_PointY) {
		C_PointY = c_PointY;
	}
	public int getC_ExplanType() {
		return C_ExplanType;
	}
	public void setC_ExplanType(int c_ExplanType) {
		C_ExplanType = c_ExplanType;
	}
	public String getC_ExplanUrl() {
		return C_ExplanUrl;
	}
	public void setC_ExplanUrl(String c_ExplanUrl) {
		C_ExplanUrl = c_ExplanUrl;
	}
	
	
	
}
