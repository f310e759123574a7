/*
 * Small working replacement of okhttputils' GetBuilder over okhttp3 3.14.9, for this app.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder {
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url) {
            @Override
            protected Request buildRequest(Request.Builder builder) {
                return builder.get().build();
            }
        };
    }
}
