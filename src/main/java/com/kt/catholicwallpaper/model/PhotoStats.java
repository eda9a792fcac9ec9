package com.kt.catholicwallpaper.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Holds only the like and download counts, under the same names PhotoItem uses.
 */
public class PhotoStats {
    @a_2
    @c_2(a = "like")
    private int like;

    @a_2
    @c_2(a = "download")
    private int download;

    public int getLike() {
        return like;
    }

    public int getDownload() {
        return download;
    }
}
