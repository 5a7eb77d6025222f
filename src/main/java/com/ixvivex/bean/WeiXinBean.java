/*
 * Receives fields from an order response. Only prepay_id has a getter, so the return and result
 * codes set here cannot be read back through this class.
 */
package com.ixvivex.bean;

/**
 * 微信统一下单返回的数据
 */
public class WeiXinBean {
	private String return_code;
	private String return_msg;
	private String result_code;
	private String prepay_id;

	public void setReturn_code(String return_code) {
		this.return_code = return_code;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}
}
