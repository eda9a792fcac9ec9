/*
 * Calls each WallpaperApi endpoint synchronously and checks the parsed bodies against the server's
 * fixed data. It then checks that like and download calls change the counts the server reports.
 */
package com.kt.catholicwallpaper.api;

import com.kt.catholicwallpaper.AppTest;
import com.kt.catholicwallpaper.model.Photo;
import com.kt.catholicwallpaper.model.PhotoItem;
import com.kt.catholicwallpaper.model.PhotoStats;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WallpaperApiTest extends AppTest {
    @Test
    public void everyCallIsAnsweredAndParsed() throws Exception {
        ArrayList<PhotoItem> all = api.getPhotosBySort("all").execute().body();
        assertEquals(5, all.size());
        assertEquals(1, all.get(0).getId());
        assertEquals("saint_joseph.jpg", all.get(0).getImage());

        ArrayList<Photo> categories = api.getCategories().execute().body();
        assertEquals("2", categories.get(1).getId());
        assertEquals("Churches", categories.get(1).getTitle());
        assertEquals("cat_churches.jpg", categories.get(1).getImage());

        ArrayList<PhotoItem> churches = api.getPhotosByCategory("2").execute().body();
        assertEquals(2, churches.size());
        assertEquals(3, churches.get(0).getId());

        PhotoStats stats = api.getSettingApp().execute().body();
        int likes = 0, downloads = 0;
        for (PhotoItem item : api.getPhotosBySort("all").execute().body()) {
            likes += item.getLike();
            downloads += item.getDownload();
        }
        // The app-wide like and download totals must equal the sums over every photo.
        assertEquals(likes, stats.getLike());
        assertEquals(downloads, stats.getDownload());

        // The body is declared loosely, so it is cast to a map; the server echoes the token back.
        Map<?, ?> device = (Map<?, ?>) api.registerDevice("device-1", "token-1", "android").execute().body();
        assertEquals("token-1", device.get("token"));

        assertTrue(api.likePhoto("5", 1).execute().isSuccessful());
        // all still holds the counts from the start, with index 4 being photo 5. Liking with 1
        // adds one and liking with 0 takes it back, so the like count ends where it began.
        assertEquals(serverPhoto(5).getLike(), all.get(4).getLike() + 1);
        assertTrue(api.likePhoto("5", 0).execute().isSuccessful());
        assertEquals(serverPhoto(5).getLike(), all.get(4).getLike());
        assertTrue(api.downloadPhoto("5", 1).execute().isSuccessful());
        // The download is not undone, so this count grows across runs, and the tests compare only
        // against values read in the same run.
        assertEquals(serverPhoto(5).getDownload(), all.get(4).getDownload() + 1);
        assertTrue(api.uploadViewData("5:2").execute().isSuccessful());
    }
}
