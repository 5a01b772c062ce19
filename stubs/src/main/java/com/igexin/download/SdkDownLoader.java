// Stand-in for the Getui push SDK's com.igexin.download.SdkDownLoader: only the number of downloads
// DownloadService lets run at once.
package com.igexin.download;

public class SdkDownLoader {
    public static int maxDownloadThreads = 2;
}
