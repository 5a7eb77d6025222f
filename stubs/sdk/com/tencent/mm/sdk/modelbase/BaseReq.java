// Stand-in for the WeChat SDK's BaseReq (old com.tencent.mm.sdk package): the base of the requests the app sends.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
