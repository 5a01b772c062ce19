// Stand-in for the Getui push SDK's com.igexin.download.DownloadNotifier. DownloadService only
// creates it, so it shows nothing.
package com.igexin.download;

class DownloadNotifier {
    DownloadNotifier(DownloadService service) {
    }
}
