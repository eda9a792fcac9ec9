/*
 * Lazily created singleton holding shared screen state and in-memory view counts per id. AppTest
 * clears the field named instance by reflection, so renaming it breaks that reset.
 */
package com.kt.catholicwallpaper.data;

import com.kt.catholicwallpaper.model.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One shared instance that hands the photo list and the tapped index to PhotoDetailActivity, and
 * counts how often each photo is shown.
 */
public class HitCounter {
    private static HitCounter instance;

    private ArrayList<PhotoItem> items = new ArrayList<>();
    private int position;
    private final HashMap<String, Integer> viewCounts = new HashMap<>();

    public static synchronized HitCounter getInstance() {
        if (instance == null) {
            instance = new HitCounter();
        }
        return instance;
    }

    public ArrayList<PhotoItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<PhotoItem> items) {
        // Keeps the caller's list itself, so later changes to that list show up here.
        this.items = items;
    }

    /**
     * The index of the photo shown in the detail screen.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void incrementCount(String id) {
        // A missing id counts as 0, so the first call stores 1 and the second stores 2.
        viewCounts.put(id, getCount(id) + 1);
    }

    public int getCount(String id) {
        Integer count = viewCounts.get(id);
        return count == null ? 0 : count;
    }
}
