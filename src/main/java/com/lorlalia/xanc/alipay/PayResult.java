package com.lorlalia.xanc.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The payment SDK's answer (PayTask.payV2): resultStatus ("9000" means paid) and result (memo is
 * not read).
 * The map holds them under those keys, e.g. {resultStatus=9000, result={...}, memo=}; a value may
 * also come as the SDK's result string "resultStatus={9000};result={...};memo={...}", whose braces
 * are stripped.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            String value = rawResult.get(key);
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = value;
            } else if (TextUtils.equals(key, "result")) {
                result = value;
            }
        }
        // A single string in the SDK's "key={value};key={value}" form.
        if (resultStatus == null && rawResult.size() == 1) {
            parse(rawResult.values().iterator().next());
        }
    }

    private void parse(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    /**
     * "result={abc}" with key "result" gives "abc".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        if (!content.startsWith(prefix)) {
            return "";
        }
        int end = content.lastIndexOf("}");
        if (end < prefix.length()) {
            return content.substring(prefix.length());
        }
        return content.substring(prefix.length(), end);
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
