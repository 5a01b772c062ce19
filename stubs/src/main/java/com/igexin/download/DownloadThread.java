// Stand-in for the Getui push SDK's com.igexin.download.DownloadThread: fetches one entry's uri over
// HTTP into its file (_data; when empty, a file named after the hint or the uri under the app's files
// dir), and records the file, progress and outcome in the entry's row of the download table.
package com.igexin.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {
    /** Failures after which a download gives up. */
    private static final int MAX_FAILURES = 5;
    /** Least time between two progress writes. */
    private static final long PROGRESS_INTERVAL = 1000L;

    private final DownloadService service;
    private final DownloadInfo info;

    DownloadThread(DownloadService service, DownloadInfo info) {
        super("DownloadThread-" + info.mId);
        this.service = service;
        this.info = info;
    }

    @Override
    public void run() {
        Uri row = ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId);
        ContentValues values = new ContentValues();
        int status;
        try {
            status = download(row, values);
        } catch (IOException e) {
            // Tried again after DownloadInfo.restartTime, up to MAX_FAILURES times.
            int failed = info.mNumFailed + 1;
            values.put("numfailed", Integer.valueOf(failed));
            status = failed < MAX_FAILURES ? Downloads.STATUS_WAITING : Downloads.STATUS_UNKNOWN_ERROR;
        }
        info.mHasActiveThread = false;
        if (status == Downloads.STATUS_CANCELED) {
            // The row is gone, so the partial file goes too.
            if (info.mFileName != null) {
                new File(info.mFileName).delete();
            }
            return;
        }
        values.put("status", Integer.valueOf(status));
        values.put("lastmod", Long.valueOf(System.currentTimeMillis()));
        service.getContentResolver().update(row, values, null, null);
    }

    /**
     * Returns the final status, or STATUS_CANCELED / STATUS_WAITING when the entry was removed or
     * paused on the way. The row is written here and not only in the info, since each write makes the
     * scanner reload the info from the row.
     */
    private int download(Uri row, ContentValues values) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(info.mUri).openConnection();
        try {
            if (info.mUserAgent != null) {
                conn.setRequestProperty("User-Agent", info.mUserAgent);
            }
            if (info.mCookies != null) {
                conn.setRequestProperty("Cookie", info.mCookies);
            }
            if (info.mReferer != null) {
                conn.setRequestProperty("Referer", info.mReferer);
            }
            int code = conn.getResponseCode();
            if (!Downloads.isStatusSuccess(code)) {
                return code >= 400 && code < 600 ? code : Downloads.STATUS_UNKNOWN_ERROR;
            }
            ContentValues start = new ContentValues();
            String fileName = info.mFileName;
            if (fileName == null) {
                String name = info.mHint != null ? new File(info.mHint).getName() : Uri.parse(info.mUri).getLastPathSegment();
                File dir = new File(service.getFilesDir(), "download");
                dir.mkdirs();
                fileName = new File(dir, name != null ? name : "download-" + info.mId).getPath();
                info.mFileName = fileName;
                start.put("_data", fileName);
            }
            if (info.mMimeType == null) {
                start.put("mimetype", conn.getContentType());
            }
            int total = conn.getContentLength();
            start.put("total_bytes", Integer.valueOf(total));
            start.put("current_bytes", Integer.valueOf(0));
            start.put("etag", conn.getHeaderField("ETag"));
            service.getContentResolver().update(row, start, null, null);

            int current = 0;
            int status = Downloads.STATUS_SUCCESS;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(fileName);
            try {
                byte[] buf = new byte[8192];
                long reported = System.currentTimeMillis();
                for (int n; status == Downloads.STATUS_SUCCESS && (n = in.read(buf)) != -1;) {
                    out.write(buf, 0, n);
                    current += n;
                    synchronized (info) {
                        if (info.mStatus == Downloads.STATUS_CANCELED) {
                            status = Downloads.STATUS_CANCELED;
                        } else if (info.mControl == Downloads.CONTROL_PAUSED) {
                            status = Downloads.STATUS_WAITING;
                        }
                    }
                    if (System.currentTimeMillis() - reported >= PROGRESS_INTERVAL) {
                        reported = System.currentTimeMillis();
                        ContentValues progress = new ContentValues();
                        progress.put("current_bytes", Integer.valueOf(current));
                        service.getContentResolver().update(row, progress, null, null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            values.put("current_bytes", Integer.valueOf(current));
            if (status == Downloads.STATUS_SUCCESS && !info.mNoIntegrity && total > 0 && current != total) {
                throw new IOException("got " + current + " of " + total + " bytes");
            }
            return status;
        } finally {
            conn.disconnect();
        }
    }
}
