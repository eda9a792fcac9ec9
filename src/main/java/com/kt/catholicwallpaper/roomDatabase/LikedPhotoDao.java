/*
 * Room queries on the liked_photo table that return PhotoItem rows: list all, look one up by id,
 * insert or overwrite, and delete.
 */
package com.kt.catholicwallpaper.roomDatabase;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.kt.catholicwallpaper.model.PhotoItem;

import java.util.List;

@Dao
public interface LikedPhotoDao {
    @Query("SELECT * FROM liked_photo")
    List<PhotoItem> getAll();

    /**
     * Room returns null here when no row has that id.
     */
    @Query("SELECT * FROM liked_photo WHERE id = :id")
    PhotoItem findPhotoById(String id);

    /**
     * Liking a photo that is already stored overwrites its row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPhotos(PhotoItem... photos);

    @Delete
    void deletePhoto(PhotoItem photo);
}
