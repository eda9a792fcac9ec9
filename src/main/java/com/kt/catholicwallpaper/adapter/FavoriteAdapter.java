/*
 * Reuses PhotoAdapter unchanged, so binding, thumbnail loading, taps and item count all behave the
 * same; only the list handed in differs.
 */
package com.kt.catholicwallpaper.adapter;

import android.content.Context;

import com.kt.catholicwallpaper.model.PhotoItem;

import java.util.ArrayList;

/**
 * The liked photos, shown in the same grid items as PhotoAdapter.
 */
public class FavoriteAdapter extends PhotoAdapter {
    public FavoriteAdapter(Context context, ArrayList<PhotoItem> photos) {
        super(context, photos);
    }
}
