/*
 * Small working replacement of okhttputils' Callback (com.zhy.http.okhttp.callback) over okhttp3
 * 3.14.9, for this app. parseNetworkResponse runs on OkHttp's worker thread; onError and onResponse
 * are called on the Android main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Download progress, which the app's downloads override but this replacement does not report. */
    public void inProgress(float progress, long total) {
    }

    /** Turns a successful (2xx) response into the result; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /** Network failure, non-2xx status or a parse failure. call is null when no call was made. */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
