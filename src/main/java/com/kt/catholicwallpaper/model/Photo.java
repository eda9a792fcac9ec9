package com.kt.catholicwallpaper.model;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Has no setters, and id is a String here while PhotoItem's id is an int.
 */
public class Photo {
    @a_2
    @c_2(a = "id")
    private String id;

    @a_2
    @c_2(a = "title")
    private String title;

    @a_2
    @c_2(a = "image")
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
