// Stand-in for the WeChat SDK's IWXAPI (old com.tencent.mm.sdk package); made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Sends a request; the answer comes back to the app's wxapi.WXPayEntryActivity. */
	boolean sendReq(BaseReq req);

	/** Reads an answer out of the intent that started the entry activity and hands it to handler.onResp. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
