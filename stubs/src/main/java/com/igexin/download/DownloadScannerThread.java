// Stand-in for the Getui push SDK's com.igexin.download.DownloadScannerThread: matches DownloadService's
// list with the download table, both in id order, loading new rows, updating known ones and dropping
// removed ones. It passes again while the service asks for it, or when a failed download is due to
// retry, and ends when neither is left.
package com.igexin.download;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

class DownloadScannerThread extends Thread {
    private final DownloadService service;

    DownloadScannerThread(DownloadService service) {
        super("DownloadScanner");
        this.service = service;
    }

    @Override
    public void run() {
        long retryAt = 0;
        try {
            while (true) {
                synchronized (service) {
                    while (!service.updatePending) {
                        long now = System.currentTimeMillis();
                        if (retryAt == 0) {
                            service.scannerThread = null;
                            return;
                        }
                        if (now >= retryAt) {
                            break;
                        }
                        // ensureScannerThread only sets the flag, so it is looked at every second.
                        service.wait(Math.min(retryAt - now, 1000L));
                    }
                    service.updatePending = false;
                }
                retryAt = scan();
            }
        } catch (InterruptedException e) {
            synchronized (service) {
                service.scannerThread = null;
            }
        }
    }

    /** One pass. Returns the next time a failed download may retry, or 0 when none waits. */
    private long scan() {
        Cursor cursor = service.getContentResolver().query(Downloads.CONTENT_URI, null, null, null, "_id");
        if (cursor == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        boolean available = net != null && net.isConnected();
        boolean roaming = net != null && net.isRoaming();
        long now = System.currentTimeMillis();
        ArrayList downloads = service.downloads;
        int idColumn = cursor.getColumnIndexOrThrow("_id");
        boolean more = cursor.moveToFirst();
        int index = 0;
        while (more || index < downloads.size()) {
            int known = index < downloads.size() ? ((DownloadInfo) downloads.get(index)).mId : Integer.MAX_VALUE;
            int row = more ? cursor.getInt(idColumn) : Integer.MAX_VALUE;
            if (known < row) {
                service.removeDownload(index);
                continue;
            }
            if (known == row) {
                service.updateDownloadInfo(cursor, index, available, roaming, now);
            } else {
                service.loadAndStartDownload(cursor, index, available, roaming, now);
            }
            index++;
            more = cursor.moveToNext();
        }
        cursor.close();

        long retryAt = 0;
        for (int i = 0; i < downloads.size(); i++) {
            DownloadInfo info = (DownloadInfo) downloads.get(i);
            if (info.mStatus == Downloads.STATUS_WAITING && info.mNumFailed > 0 && !info.mHasActiveThread) {
                long t = info.restartTime();
                if (t > now && (retryAt == 0 || t < retryAt)) {
                    retryAt = t;
                }
            }
        }
        return retryAt;
    }
}
