/*
 * Android service that keeps an in-memory list of DownloadInfo entries built from rows of the
 * Downloads provider and starts a DownloadThread for each row allowed to run. onCreate registers a
 * DownloadObserver on the provider. onStart calls ensureScannerThread, which flags a pending
 * update and starts a DownloadScannerThread if there is none. The package-visible methods
 * loadAndStartDownload, updateDownloadInfo and removeDownload take positions in downloads, so
 * callers must keep those positions in step. The number of running rows is limited by counting
 * rows with status 192 against SdkDownLoader.maxDownloadThreads. Thread creation and media
 * scanning lock on the service object.
 */
package com.igexin.download;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.IBinder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class DownloadService extends Service {
    boolean started;
    /**
     * Scratch buffers reused by readStringColumn across calls so that reading a row does not need
     * fresh arrays.
     */
    CharArrayBuffer cursorBuffer;
    CharArrayBuffer cachedBuffer;
    private DownloadObserver observer;
    /**
     * DownloadInfo entries; the index arguments of the methods below are positions in this list.
     */
    ArrayList downloads;
    Object mediaScanner;
    boolean updatePending;
    DownloadScannerThread scannerThread;
    DownloadNotifier notifier;
    static boolean sServiceRunning = false;

    /**
     * Gives -1 for a completed download. For status 193 with at least one failure it gives the
     * time left until restartTime(), floored at 0: restartTime 5000 and now 3000 give 2000. Every
     * other case gives 0.
     */
    private long computeRetryDelay(int index, long now) {
        DownloadInfo info = (DownloadInfo) this.downloads.get(index);
        long retry = 0L;
        if (Downloads.isStatusCompleted(info.mStatus)) retry = -1L;
        else if (info.mStatus == 193) {
            if (info.mNumFailed != 0) {
                long delay = info.restartTime();
                if (delay <= now) retry = 0L;
                else retry = delay - now;
            }
        }

        return retry;
    }

    /**
     * Returns the column value but hands back the old string str itself when the cursor holds the
     * same characters, so that an unchanged field keeps its object. A null str or a different
     * length takes the plain getString path.
     */
    private String readStringColumn(String str, Cursor cursor, String columnIndex) {
        String value = null;
        int index = cursor.getColumnIndexOrThrow(columnIndex);
        if (str == null) {
            value = cursor.getString(index);
        } else {
            if (this.cursorBuffer == null)
                this.cursorBuffer = new CharArrayBuffer(128);
            cursor.copyStringToBuffer(index, this.cursorBuffer);
            int length = this.cursorBuffer.sizeCopied;
            if (length != str.length()) value = cursor.getString(index);
            else {
                if (this.cachedBuffer == null || this.cachedBuffer.sizeCopied < length)
                    this.cachedBuffer = new CharArrayBuffer(length);
                char[] chars2 = this.cachedBuffer.data;
                char[] chars1 = this.cursorBuffer.data;
                str.getChars(0, length, chars2, 0);
                // Compares from the end and returns a new string at the first mismatch: old "abc"
                // against cursor "abd" differs at index 2 and gives "abd".
                for (int i = length - 1; i >= 0; i--) {
                    if (chars2[i] != chars1[i]) return new String(chars1, 0, length);
                }
                value = str;
            }
        }
        return value;
    }

    /**
     * The flag and the thread field are changed only while holding the service lock, so two
     * concurrent start calls cannot both create a scanner thread.
     */
    final void ensureScannerThread() {
        synchronized (this) {
            this.updatePending = true;
            if (this.scannerThread == null) {
                this.scannerThread = new DownloadScannerThread(this);
                this.scannerThread.start();
            }
        }
    }

    final void loadAndStartDownload(Cursor cursor, int index, boolean mobile, boolean roaming, long now) {
        int statusColumn = cursor.getColumnIndexOrThrow("status");
        int failedColumn = cursor.getColumnIndexOrThrow("numfailed");
        // low 28 bits hold the retry-after value, the high bits the redirect count
        int retryRedirect = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
        // For example, a method value of 0x30000005 gives a retry-after of 5 and a redirect count
        // of 3.
        DownloadInfo info = new DownloadInfo(cursor.getInt(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndexOrThrow("uri")), cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1, cursor.getString(cursor.getColumnIndexOrThrow("hint")), cursor.getString(cursor.getColumnIndexOrThrow("_data")), cursor.getString(cursor.getColumnIndexOrThrow("mimetype")), cursor.getInt(cursor.getColumnIndexOrThrow("destination")), cursor.getInt(cursor.getColumnIndexOrThrow("visibility")), cursor.getInt(cursor.getColumnIndexOrThrow("control")), cursor.getInt(statusColumn), cursor.getInt(failedColumn), retryRedirect & 268435455, retryRedirect >> 28, cursor.getLong(cursor.getColumnIndexOrThrow("lastmod")), cursor.getLong(cursor.getColumnIndexOrThrow("createmod")), cursor.getString(cursor.getColumnIndexOrThrow("extras")), cursor.getString(cursor.getColumnIndexOrThrow("cookiedata")), cursor.getString(cursor.getColumnIndexOrThrow("useragent")), cursor.getString(cursor.getColumnIndexOrThrow("referer")), cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes")), cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes")), cursor.getString(cursor.getColumnIndexOrThrow("etag")), cursor.getString(cursor.getColumnIndexOrThrow("data_1")), cursor.getString(cursor.getColumnIndexOrThrow("data_2")), cursor.getString(cursor.getColumnIndexOrThrow("data_3")), cursor.getString(cursor.getColumnIndexOrThrow("data_4")), cursor.getString(cursor.getColumnIndexOrThrow("data_5")), cursor.getString(cursor.getColumnIndexOrThrow("data_6")), cursor.getString(cursor.getColumnIndexOrThrow("data_7")), cursor.getString(cursor.getColumnIndexOrThrow("data_8")), cursor.getString(cursor.getColumnIndexOrThrow("data_9")), cursor.getLong(cursor.getColumnIndexOrThrow("data_10")), cursor.getInt(cursor.getColumnIndexOrThrow("iswebicon")), cursor.getInt(cursor.getColumnIndexOrThrow("scanned")) == 1);

        // The entry is added at the caller's position even when the checks below stop it from
        // starting.
        this.downloads.add(index, info);

        if (!info.canUseNetwork(mobile, roaming)) return;
        // An entry whose data_9 column is "wifi" starts only while Wi-Fi is connected.
        if (("wifi".equals(info.mData9))) {
            if (!NetworkUtil.isWifiConnected(this)) return;
        }

        if (!info.isReadyToStart(now)) return;
        // The slot check counts status-192 rows in the provider before this entry is marked, so it
        // includes this row only if it was already 192.
        if (hasFreeSlot(SdkDownLoader.maxDownloadThreads)) {
            if (!info.mHasActiveThread) {
                if (info.mStatus != 192) {
                    info.mStatus = 192;
                    ContentValues values = new ContentValues();
                    values.put("status", Integer.valueOf(info.mStatus));
                    getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null, null);
                }
                DownloadThread thread = new DownloadThread(this, info);
                // Both start paths check this flag, so a later pass does not start a second thread
                // for the same entry.
                info.mHasActiveThread = true;
                thread.start();
                info.mNotice = false;
            }
        } else if (info.mStatus != 190) {
            info.mStatus = 190;
            ContentValues values = new ContentValues();
            values.put("status", Integer.valueOf(info.mStatus));
            getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null, null);
        }
    }

    /**
     * Returns true while fewer than limit rows have status 192: a limit of 3 with 2 running gives
     * true. A null cursor counts as no free slot.
     */
    private boolean hasFreeSlot(int limit) {
        boolean flag = false;
        Cursor cursor = getContentResolver().query(Downloads.CONTENT_URI, new String[] { "_id" }, "status == '192'", null, null);
        if (cursor != null) {
            flag = cursor.getCount() < limit;
            cursor.close();
        }
        return flag;
    }

    /**
     * Calls scanFile(path, mimeType) on mediaScanner by reflection. On success it marks the entry
     * scanned in memory and, if a cursor was given, in that cursor row's provider record. Any
     * exception is swallowed and gives false.
     */
    private boolean scanDownloadedFile(Cursor cursor, int index) {
        boolean success = false;
        DownloadInfo info = (DownloadInfo) this.downloads.get(index);
        synchronized (this) {
            if (this.mediaScanner != null) {
                try {
                    this.mediaScanner.getClass().getMethod("scanFile", new Class[] { String.class, String.class }).invoke(this.mediaScanner, new Object[] { info.mFileName, info.mMimeType });

                    info.mMediaScanned = true;
                    if (cursor != null) {
                        ContentValues values = new ContentValues();
                        values.put("scanned", Integer.valueOf(1));
                        getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, cursor.getLong(cursor.getColumnIndexOrThrow("_id"))), values, null, null);
                    }
                    success = true;
                } catch (SecurityException e) {
                } catch (NoSuchMethodException e) {
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                } catch (Exception e) {
                }
            }
        }
        return success;
    }

    /**
     * Accepts every MIME type.
     */
    private boolean isScannableMimeType(String mimetype) {
        return true;
    }

    /**
     * A running entry (192) is only set to 490 in memory, and its file is kept. Otherwise the file
     * is deleted when destination is non-zero. In both cases the entry leaves the list, shifting
     * later positions down by one.
     */
    final void removeDownload(int index) {
        DownloadInfo info = (DownloadInfo) this.downloads.get(index);
        if (info.mStatus == 192) {
            info.mStatus = 490;
        } else {
            if (info.mDestination != 0) {
                if (info.mFileName != null) new File(info.mFileName).delete();
            }
        }
        this.downloads.remove(index);
    }

    /**
     * Refreshes an existing entry from the cursor. Strings go through readStringColumn so that
     * unchanged values keep their objects. The start logic uses isReadyToRestart instead of
     * isReadyToStart.
     */
    final void updateDownloadInfo(Cursor cursor, int index, boolean mobile, boolean roaming, long now) {
        DownloadInfo info = (DownloadInfo) this.downloads.get(index);

        int statusColumn = cursor.getColumnIndexOrThrow("status");
        int failedColumn = cursor.getColumnIndexOrThrow("numfailed");

        info.mId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        info.mUri = readStringColumn(info.mUri, cursor, "uri");
        info.mNoIntegrity = cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1;

        info.mHint = readStringColumn(info.mHint, cursor, "hint");
        info.mFileName = readStringColumn(info.mFileName, cursor, "_data");
        info.mMimeType = readStringColumn(info.mMimeType, cursor, "mimetype");
        info.mDestination = cursor.getInt(cursor.getColumnIndexOrThrow("destination"));
        info.mVisibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));

        // control is written under the entry's own lock, apart from the other fields.
        synchronized (info) {
            info.mControl = cursor.getInt(cursor.getColumnIndexOrThrow("control"));
        }

        info.mStatus = cursor.getInt(statusColumn);
        info.mNumFailed = cursor.getInt(failedColumn);

        int retryRedirect = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
        info.mRetryAfter = retryRedirect & 268435455;
        info.mRedirectCount = retryRedirect >> 28;

        info.mLastMod = cursor.getLong(cursor.getColumnIndexOrThrow("lastmod"));
        info.mCreateMod = cursor.getLong(cursor.getColumnIndexOrThrow("createmod"));

        info.mCookies = readStringColumn(info.mCookies, cursor, "cookiedata");
        info.mExtras = readStringColumn(info.mExtras, cursor, "extras");
        info.mUserAgent = readStringColumn(info.mUserAgent, cursor, "useragent");
        info.mReferer = readStringColumn(info.mReferer, cursor, "referer");
        info.mTotalBytes = cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"));
        info.mCurrentBytes = cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes"));
        info.mETag = readStringColumn(info.mETag, cursor, "etag");

        // The data_1 to data_10, iswebicon and scanned columns are not read here, so the Wi-Fi
        // check uses the data_9 value loaded when the entry was created.
        if (!info.canUseNetwork(mobile, roaming)) return;

        if (("wifi".equals(info.mData9))) {
            if (!NetworkUtil.isWifiConnected(this)) return;
        }

        if (!info.isReadyToRestart(now)) return;

        if (hasFreeSlot(SdkDownLoader.maxDownloadThreads)) {
            if (!info.mHasActiveThread) {
                // Unlike loadAndStartDownload, status 192 is written to the provider even when the
                // entry already had it.
                info.mStatus = 192;
                ContentValues values = new ContentValues();
                values.put("status", Integer.valueOf(info.mStatus));
                getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null, null);
                DownloadThread thread = new DownloadThread(this, info);
                info.mHasActiveThread = true;
                thread.start();
                info.mNotice = false;
            }
        } else if (info.mStatus != 190) {
            info.mStatus = 190;
            ContentValues values = new ContentValues();
            values.put("status", Integer.valueOf(info.mStatus));
            getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null, null);
        }
    }

    final boolean hasMediaScanner() {
        return mediaScanner != null;
    }

    final boolean needsCompletionNotice(int index) {
        return ((DownloadInfo) this.downloads.get(index)).hasCompletionNotification();
    }

    final boolean needsMediaScan(int index) {
        DownloadInfo info = (DownloadInfo) this.downloads.get(index);
        return (!(info.mMediaScanned)) && (info.mDestination == 0) && (Downloads.isStatusSuccess(info.mStatus)) && (!(isScannableMimeType(info.mMimeType)));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service works only through start requests; binding always fails.
        throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The list is created by reflection when that helper class exists. Any of the caught
            // failures leaves downloads null, and the plain ArrayList below is used instead.
            this.downloads = ((ArrayList) Class.forName("com.google.android.collect.Lists").getMethod("newArrayList", new Class[0]).invoke(null, new Object[0]));
        } catch (ClassNotFoundException ex) {
        } catch (SecurityException ex) {
        } catch (NoSuchMethodException ex) {
        } catch (IllegalArgumentException ex) {
        } catch (IllegalAccessException ex) {
        } catch (InvocationTargetException ex) {
        }
        if (this.downloads == null) this.downloads = new ArrayList();
        this.observer = new DownloadObserver(this);
        // true also delivers changes to URIs below CONTENT_URI.
        getContentResolver().registerContentObserver(Downloads.CONTENT_URI, true, this.observer);
        this.mediaScanner = null;
        this.started = false;
        this.notifier = new DownloadNotifier(this);
    }

    @Override
    public void onDestroy() {
        // Removes the observer registered in onCreate so that it no longer receives provider
        // changes.
        getContentResolver().unregisterContentObserver(this.observer);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Each start request asks for another scan pass.
        super.onStart(intent, startId);
        ensureScannerThread();
    }
}
