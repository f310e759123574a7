/*
 * Plain stand-in of the Alipay SDK's PayTask for this app: no Alipay app, no payment, no network.
 * payV2 answers at once that the user cancelled (resultStatus "6001"). Only a test may make it
 * answer paid, by calling answerPaidForTest(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only (nothing in the app calls this): true makes every later payV2 answer paid
     * (resultStatus "9000"), false restores the default answer, cancelled.
     */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Returns the Alipay result map: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
