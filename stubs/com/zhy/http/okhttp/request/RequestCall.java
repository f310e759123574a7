/*
 * Small working replacement of okhttputils' RequestCall over okhttp3 3.14.9, for this app:
 * enqueues the request on the shared OkHttpClient; the callback's parseNetworkResponse runs on
 * OkHttp's thread, onError/onResponse on the Android main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class RequestCall {
    private final String url;

    protected RequestCall(String url) {
        this.url = url;
    }

    protected abstract Request buildRequest(Request.Builder builder);

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        Request request;
        try {
            // A null url reaches the callback's onError here, with a null call; in okhttputils the
            // same check throws IllegalArgumentException from build(), before any callback is
            // involved.
            if (url == null) {
                throw new IllegalArgumentException("url can not be null.");
            }
            request = buildRequest(new Request.Builder().url(url));
        } catch (final Exception e) {
            sendError(null, e, callback);
            return;
        }
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendError(c, e, callback);
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    sendError(c, new IOException("request failed, response's code is : " + response.code()), callback);
                    return;
                }
                final Object result;
                try {
                    result = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    response.close();
                    sendError(c, e, callback);
                    return;
                }
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        });
    }

    private static void sendError(final Call c, final Exception e, final Callback callback) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(c, e);
            }
        });
    }
}
