package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM SDK's ECError (the SDK is served by no registry): the result code
 * of an SDK call, 200 meaning success.
 */
public class ECError {

	public int errorCode;

	public ECError(int errorCode) {
		this.errorCode = errorCode;
	}
}
