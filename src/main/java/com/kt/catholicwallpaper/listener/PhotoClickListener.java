/*
 * Reports a tapped photo's grid position; both fragments implement it for their adapters.
 */
package com.kt.catholicwallpaper.listener;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
