/*
 * Receives the payment result that the WeChat app delivers through an intent and passes it on to
 * the rest of the app. The intent goes to the SDK's handleIntent, which calls back onResp; the
 * error code is posted on the RxBus and the activity closes.
 */
package com.lorlalia.xanc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlalia.xanc.rxbus.RxBus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：微信支付后由微信打开，把结果码（0 成功，-1 失败，-2 取消）经 RxBus 发给付款页，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when a running instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        RxBus.getDefault().post(resp.errCode);
        finish();
    }
}
