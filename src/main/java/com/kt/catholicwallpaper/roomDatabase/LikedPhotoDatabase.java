/*
 * Builds the Room database file once, from the application context so no activity is held, and
 * returns that same instance after that; synchronization keeps two first calls from both building
 * it.
 */
package com.kt.catholicwallpaper.roomDatabase;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.kt.catholicwallpaper.model.PhotoItem;

/**
 * The liked photos. Callers query on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {PhotoItem.class}, version = 1, exportSchema = false)
public abstract class LikedPhotoDatabase extends RoomDatabase {
    // AppTest sets this field to null by name before each test, so every test opens the database
    // anew.
    private static LikedPhotoDatabase instance;

    public abstract LikedPhotoDao likedPhotoDao();

    public static synchronized LikedPhotoDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), LikedPhotoDatabase.class, "liked_photo.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
