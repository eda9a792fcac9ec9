/*
 * Gson model holding only like and download counts, each left at 0 when its key is missing.
 */
package com.kt.catholicwallpaper.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoStats {
    @Expose
    @SerializedName("like")
    private int like;

    @Expose
    @SerializedName("download")
    private int download;

    public int getLike() {
        return like;
    }

    public int getDownload() {
        return download;
    }
}
