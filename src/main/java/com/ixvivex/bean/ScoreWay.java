/*
 * Holds one category name with two int values, all set by the only constructor. Because there is
 * no no-argument constructor, every instance must be given all three values up front.
 */
package com.ixvivex.bean;

/**
 * @describe 打分方式实体类
 */
public class ScoreWay {
	String category;
	int numericValue;
	int numLimit;

	public ScoreWay(String category, int numericValue, int numLimit) {
		super();
		this.category = category;
		this.numericValue = numericValue;
		this.numLimit = numLimit;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getNumericValue() {
		return numericValue;
	}

	public void setNumericValue(int numericValue) {
		this.numericValue = numericValue;
	}

	public int getNumLimit() {
		return numLimit;
	}

	public void setNumLimit(int numLimit) {
		this.numLimit = numLimit;
	}

	/**
	 * Prints all three fields in declaration order, for example ScoreWay [category=x,
	 * numericValue=5, numLimit=10].
	 */
	@Override
	public String toString() {
		return "ScoreWay [category=" + category + ", numericValue="
				+ numericValue + ", numLimit=" + numLimit + "]";
	}

}
