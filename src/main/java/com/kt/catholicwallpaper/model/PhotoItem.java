package com.kt.catholicwallpaper.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * position is the only field without annotations and is written only through setPosition. The int
 * fields start at 0 until they are set.
 */
public class PhotoItem {
    @a_2
    @c_2(a = "image")
    private String image;

    @a_2
    @c_2(a = "like")
    private int like;

    @a_2
    @c_2(a = "download")
    private int download;

    @a_2
    @c_2(a = "id")
    private int id;

    private int position;

    public String getImage() {
        return image;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLike() {
        return like;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public int getDownload() {
        return download;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
