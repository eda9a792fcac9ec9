// Stand-in for the PRDownloader library (not served): the listener that start() takes.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
