/*
 * Plain holder for one exchange option, with its id and three counts. The class checks nothing and
 * computes nothing from the counts.
 */
package com.ixvivex.bean;

/**
 * 积分兑换学习币的一条规则
 */
public class ChangeCoinBean {
	private int id;
	private int coinNum;
	private int giveNum;
	private int payNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public int getGiveNum() {
		return giveNum;
	}

	public void setGiveNum(int giveNum) {
		this.giveNum = giveNum;
	}

	public int getPayNum() {
		return payNum;
	}

	public void setPayNum(int payNum) {
		this.payNum = payNum;
	}
}
