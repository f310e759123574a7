/*
 * Plain stand-in of the WeChat SDK's IWXAPI for this app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Returns whether the request was handed to WeChat. */
    boolean sendReq(BaseReq req);
}
