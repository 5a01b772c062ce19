// Stand-in for the Getui push SDK's com.igexin.download.DownloadInfo: one row of the download table as
// DownloadService holds it, with the rules for when it may run. Of the SDK's spare columns only
// data_9 ("wifi": wait for Wi-Fi) is kept, the one DownloadService reads.
package com.igexin.download;

class DownloadInfo {
    /** Wait per failure before a retry when the row names no retry-after time. */
    private static final long RETRY_DELAY = 30000L;

    int mId;
    String mUri;
    boolean mNoIntegrity;
    String mHint;
    String mFileName;
    String mMimeType;
    int mDestination;
    int mVisibility;
    int mControl;
    volatile int mStatus;
    int mNumFailed;
    /** Seconds. */
    int mRetryAfter;
    int mRedirectCount;
    long mLastMod;
    long mCreateMod;
    String mExtras;
    String mCookies;
    String mUserAgent;
    String mReferer;
    int mTotalBytes;
    int mCurrentBytes;
    String mETag;
    String mData9;
    boolean mMediaScanned;
    volatile boolean mHasActiveThread;
    boolean mNotice;

    DownloadInfo(int id, String uri, boolean noIntegrity, String hint, String fileName, String mimeType,
            int destination, int visibility, int control, int status, int numFailed, int retryAfter,
            int redirectCount, long lastMod, long createMod, String extras, String cookies, String userAgent,
            String referer, int totalBytes, int currentBytes, String etag, String data1, String data2,
            String data3, String data4, String data5, String data6, String data7, String data8, String data9,
            long data10, int isWebIcon, boolean scanned) {
        mId = id;
        mUri = uri;
        mNoIntegrity = noIntegrity;
        mHint = hint;
        mFileName = fileName;
        mMimeType = mimeType;
        mDestination = destination;
        mVisibility = visibility;
        mControl = control;
        mStatus = status;
        mNumFailed = numFailed;
        mRetryAfter = retryAfter;
        mRedirectCount = redirectCount;
        mLastMod = lastMod;
        mCreateMod = createMod;
        mExtras = extras;
        mCookies = cookies;
        mUserAgent = userAgent;
        mReferer = referer;
        mTotalBytes = totalBytes;
        mCurrentBytes = currentBytes;
        mETag = etag;
        mData9 = data9;
        mMediaScanned = scanned;
    }

    /** available: a network is connected; roaming: it is a roaming one, where downloads wait. */
    boolean canUseNetwork(boolean available, boolean roaming) {
        return available && !roaming;
    }

    /** For a row just loaded: one left running by an earlier process runs again. */
    boolean isReadyToStart(long now) {
        if (mControl == Downloads.CONTROL_PAUSED) {
            return false;
        }
        switch (mStatus) {
        case 0:
        case Downloads.STATUS_PENDING:
        case Downloads.STATUS_RUNNING:
            return true;
        case Downloads.STATUS_WAITING:
            return mNumFailed == 0 || restartTime() <= now;
        default:
            return false;
        }
    }

    /** For a row already held: a running one has its thread. */
    boolean isReadyToRestart(long now) {
        return mStatus != Downloads.STATUS_RUNNING && isReadyToStart(now);
    }

    /** When a failed download may try again. */
    long restartTime() {
        return mLastMod + (mRetryAfter > 0 ? mRetryAfter * 1000L : RETRY_DELAY * mNumFailed);
    }

    boolean hasCompletionNotification() {
        return Downloads.isStatusCompleted(mStatus) && mVisibility == Downloads.VISIBILITY_NOTIFY_COMPLETED;
    }
}
