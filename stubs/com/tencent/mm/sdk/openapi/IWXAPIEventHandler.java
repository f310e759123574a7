/*
 * Plain stand-in of the WeChat SDK's IWXAPIEventHandler for this app: what the app's WeChat
 * callback screen implements to receive WeChat's answers.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
