/*
 * Plain stand-in of the WeChat SDK's WXAPIFactory for this app: there is no WeChat app and no
 * network, so a request is never handed on (sendReq answers false) and nothing is ever paid; no
 * payment result is reported. The last request sent is kept for tests.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static volatile BaseReq lastRequest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return false;
            }
        };
    }

    /** For tests only (nothing in the app calls this): the last request given to sendReq, or null. */
    public static BaseReq lastRequestForTest() {
        return lastRequest;
    }
}
