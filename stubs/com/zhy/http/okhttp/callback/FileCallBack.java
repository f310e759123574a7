/*
 * Small working replacement of okhttputils' FileCallBack over okhttp3 3.14.9, for this app:
 * streams the response body into destFileDir/destFileName, reporting progress on the main thread,
 * and hands the written File to onResponse.
 */
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            fos = new FileOutputStream(file);
            final long total = body.contentLength();
            long sum = 0;
            int lastPercent = -1;
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                int percent = (int) (progress * 100);
                if (percent == lastPercent) {
                    continue; // at most one report per percent
                }
                lastPercent = percent;
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total);
                    }
                });
            }
            fos.flush();
            return file;
        } catch (Exception e) {
            if (fos != null) try { fos.close(); fos = null; } catch (Exception ignored) { }
            file.delete(); // no half-written picture left behind
            throw e;
        } finally {
            if (is != null) try { is.close(); } catch (Exception ignored) { }
            if (fos != null) try { fos.close(); } catch (Exception ignored) { }
            body.close();
        }
    }
}
