package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

/**
 * Stand-in for the Yuntongxun IM SDK's ECCallMessageBody: the text of a call record shown in a
 * chat.
 */
public class ECCallMessageBody extends ECMessageBody {

	private String callText;

	public ECCallMessageBody(String callText) {
		this.callText = callText;
	}

	public String getCallText() {
		return callText;
	}
}
