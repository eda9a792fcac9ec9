// Stand-in for the PRDownloader library (not served): one of its listeners.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
