package com.lorlalia.xanc.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.lorlalia.xanc.BaseApplication;

/**
 * Ends the PDF download that BaseApplication.download started: on DownloadManager's completion
 * broadcast it looks the download up and lets BaseApplication show the "read it now?" dialog when
 * the file arrived, or the failure dialog otherwise. Both dialogs also free BaseApplication for
 * the next download.
 */
public class DownLoadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (isSuccessful(context, downloadId)) {
            BaseApplication.getInstance().showDownCompleteDialog();
        } else {
            BaseApplication.getInstance().showDownFailDialog();
        }
    }

    /**
     * 查询下载是否成功
     */
    private boolean isSuccessful(Context context, long downloadId) {
        if (downloadId == -1) {
            return false;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return false;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                return status == DownloadManager.STATUS_SUCCESSFUL;
            }
        } finally {
            cursor.close();
        }
        return false;
    }
}
