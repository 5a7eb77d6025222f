// Stand-in for the WeChat SDK's IWXAPIEventHandler (old com.tencent.mm.sdk package), implemented by wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
