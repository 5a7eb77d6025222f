// Stand-in for the WeChat SDK's BaseResp (old com.tencent.mm.sdk package): the answer handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	/** 0 success, -1 error, -2 cancelled by the user. */
	public int errCode;

	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	/** Kind of request answered; 5 is a payment. */
	public int getType() {
		return type;
	}
}
