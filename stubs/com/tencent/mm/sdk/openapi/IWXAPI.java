/*
 * Plain stand-in of the WeChat SDK's IWXAPI for this app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Returns whether the request was handed to WeChat. */
    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer carried by the intent that opened a callback screen to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
