// Stand-in for the PRDownloader library (not served): one of its listeners.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
