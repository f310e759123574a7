/*
 * Small working replacement of okhttputils' StringCallback over okhttp3 3.14.9, for this app:
 * the response body as a String.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
