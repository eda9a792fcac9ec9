/*
 * Serves both as the Gson model for photos from the API and as the Room entity for the liked_photo
 * table, keyed by the numeric id. Setters let Room and callers fill rows; like and download hold
 * the counts sent by the API.
 */
package com.kt.catholicwallpaper.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "liked_photo")
public class PhotoItem {
    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("like")
    private int like;

    @Expose
    @SerializedName("download")
    private int download;

    @Expose
    @SerializedName("id")
    @PrimaryKey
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
