// Stand-in for the Getui push SDK's com.igexin.download.DownloadObserver: any change in the download
// table asks DownloadService for another scan.
package com.igexin.download;

import android.database.ContentObserver;

class DownloadObserver extends ContentObserver {
    private final DownloadService service;

    DownloadObserver(DownloadService service) {
        super(null);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        service.ensureScannerThread();
    }
}
