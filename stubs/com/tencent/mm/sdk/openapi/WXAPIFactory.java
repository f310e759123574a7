/*
 * Plain stand-in of the WeChat SDK's WXAPIFactory for this app: there is no WeChat app and no
 * network, so nothing is ever paid. A pay request is answered as WeChat answers one the user does
 * not pay: WeChat opens the app's callback screen <package>.wxapi.WXPayEntryActivity with the
 * result, here always -2 (cancelled); the screen reads it through handleIntent. Other requests are
 * not handed on (sendReq answers false). The last request sent is kept for tests.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** The extra carrying the result code in the intent that opens the callback screen. */
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static volatile BaseReq lastRequest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                if (!(req instanceof PayReq))
                    return false;
                Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE))
                    return false;
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** For tests only (nothing in the app calls this): the last request given to sendReq, or null. */
    public static BaseReq lastRequestForTest() {
        return lastRequest;
    }
}
