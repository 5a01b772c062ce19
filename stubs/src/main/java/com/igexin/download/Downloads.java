// Stand-in for the Getui push SDK's com.igexin.download.Downloads: the address of the download table
// DownloadService watches, and its codes. Statuses follow HTTP: 1xx still to run, 2xx done well,
// 4xx/5xx done with an error.
package com.igexin.download;

import android.net.Uri;

public final class Downloads {
    public static final Uri CONTENT_URI = Uri.parse("content://com.igexin.download/download");

    /** Waiting for a free download slot. */
    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    /** Stopped after a failure or a pause; runs again later. */
    public static final int STATUS_WAITING = 193;
    public static final int STATUS_SUCCESS = 200;
    /** Its row was removed while it ran. */
    public static final int STATUS_CANCELED = 490;
    /** Gave up after repeated failures, or the server answered neither success nor an error. */
    public static final int STATUS_UNKNOWN_ERROR = 491;

    /** The "control" column: the app asks a download to pause. */
    public static final int CONTROL_PAUSED = 1;
    /** The "visibility" column: tell the user when the download has finished. */
    public static final int VISIBILITY_NOTIFY_COMPLETED = 1;

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isStatusCompleted(int status) {
        return isStatusSuccess(status) || (status >= 400 && status < 600);
    }
}
