/*
 * Small working replacement of okhttputils' PostFormBuilder over okhttp3 3.14.9, for this app:
 * url + form params, and files sent as multipart/form-data.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /** Each entry: form field name, file name sent, file. */
    private final List<Object[]> files = new ArrayList<Object[]>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /** Adds every file of the map under the form field key; the map key is the sent file name. */
    public PostFormBuilder addFiles(String key, Map<String, File> fileMap) {
        for (Map.Entry<String, File> e : fileMap.entrySet()) {
            files.add(new Object[]{key, e.getKey(), e.getValue()});
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url) {
            @Override
            protected Request buildRequest(Request.Builder builder) {
                RequestBody body;
                if (files.isEmpty()) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // A null value is sent as an empty string here, while okhttputils hands a
                        // null value straight to OkHttp, which fails on it.
                        form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                    body = form.build();
                } else {
                    MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        multi.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                    for (Object[] f : files) {
                        String name = (String) f[1];
                        File file = (File) f[2];
                        String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
                        MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                        multi.addFormDataPart((String) f[0], name, RequestBody.create(mediaType, file));
                    }
                    body = multi.build();
                }
                return builder.post(body).build();
            }
        };
    }
}
