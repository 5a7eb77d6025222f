package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM SDK's PersonInfo: the profile an account shows to others,
 * handed to {@link ECDevice#setPersonInfo}.
 */
public class PersonInfo {

	public enum Sex {
		MALE, FEMALE
	}

	private String birth;
	private String nickName;
	private Sex sex;
	private String sign;

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
