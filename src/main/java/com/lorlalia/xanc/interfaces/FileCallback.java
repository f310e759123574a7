/*
 * Base callback for file downloads: parsing returns the raw response body without reading it, and
 * the error and response hooks do nothing unless overridden.
 */
package com.lorlalia.xanc.interfaces;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 文件下载处理
 */

public abstract class FileCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return response.body();
    }

    @Override
    public void onError(Call call, Exception e) {
    }

    @Override
    public void onResponse(Object response) {
    }
}
