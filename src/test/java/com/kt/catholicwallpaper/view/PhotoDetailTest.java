/*
 * Robolectric tests of the photo detail screen, always entered from MainActivity's grid through
 * helpers inherited from AppTest. They check three things. A tap opens a ViewPager over the loaded
 * photos, and HitCounter counts every showing. The like button flips its drawable level, adds or
 * removes a row in LikedPhotoDatabase and moves the server's like count, and the favourites page
 * follows on resume. The full-image button hides and restores the controls and ad bar together.
 * HitCounter is a singleton read directly, so its items, position and counts are the state the
 * assertions compare against.
 */
package com.kt.catholicwallpaper.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.kt.catholicwallpaper.AppTest;
import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.data.HitCounter;
import com.kt.catholicwallpaper.model.PhotoItem;
import com.kt.catholicwallpaper.roomDatabase.LikedPhotoDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PhotoDetailTest extends AppTest {
    /**
     * Reads the drawable level of the like button; these tests take 0 as not liked and 1 as liked.
     */
    private static int likeLevel(PhotoDetailActivity detail) {
        return ((ImageView) detail.findViewById(R.id.btnLike)).getDrawable().getLevel();
    }

    /**
     * Turns the id of HitCounter's item at that position into text, the form getCount is keyed by
     * here.
     */
    private static String idAt(int position) {
        return "" + HitCounter.getInstance().getItems().get(position).getId();
    }

    @Test
    public void tapOpensThePhotoInAPagerAndCountsEachShownPhoto() throws Exception {
        MainActivity main = startMain().get();
        PhotoDetailActivity detail = openFromGrid(main, 0, 2).get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        // Five pages and a start at index 2 mean the test data must give exactly five photos and
        // the pager must open on the tapped one.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, HitCounter.getInstance().getCount(idAt(2)));

        // Counts are per showing, not per photo: moving to 3 counts it once and moves HitCounter's
        // position, and returning to 2 raises its count from 1 to 2.
        pager.setCurrentItem(3);
        assertEquals(3, HitCounter.getInstance().getPosition());
        assertEquals(1, HitCounter.getInstance().getCount(idAt(3)));
        pager.setCurrentItem(2);
        assertEquals(2, HitCounter.getInstance().getCount(idAt(2)));
    }

    @Test
    public void likeStoresTheFavouriteAndReportsIt() throws Exception {
        ActivityController<MainActivity> main = startMain();
        ActivityController<PhotoDetailActivity> detail = openFromGrid(main.get(), 0, 0);
        final PhotoItem photo = HitCounter.getInstance().getItems().get(0);
        // The server's like count is read before the click, so the waits below can look for
        // exactly one more and then the same value again.
        final int likes = serverPhoto(photo.getId()).getLike();
        LikedPhotoDatabase database = LikedPhotoDatabase.getDatabase(RuntimeEnvironment.getApplication());
        assertEquals(0, likeLevel(detail.get()));

        detail.get().findViewById(R.id.btnLike).performClick();
        assertEquals(1, likeLevel(detail.get()));
        assertNotNull(database.likedPhotoDao().findPhotoById("" + photo.getId()));
        // The database row is checked at once but the server count is polled, as it is only
        // expected to change some time after the click.
        waitFor(() -> serverPhoto(photo.getId()).getLike() == likes + 1);

        ViewPager pager = (ViewPager) detail.get().findViewById(R.id.view_pager);
        // Going to photo 1 and back proves the like state is looked up per photo rather than kept
        // from the last click.
        pager.setCurrentItem(1);
        assertEquals(0, likeLevel(detail.get()));
        pager.setCurrentItem(0);
        assertEquals(1, likeLevel(detail.get()));

        // Back on the main screen, the favourites page lists the liked photo and opens it.
        detail.get().findViewById(R.id.btnBack).performClick();
        assertTrue(detail.get().isFinishing());
        // Robolectric runs no lifecycle by itself, so the finished detail screen is destroyed by
        // hand and main is paused and resumed to let the favourites page reload.
        detail.pause().stop().destroy();
        main.pause().resume();
        assertEquals(photo.getId(), photosOf(page(main.get(), 1)).get(0).getId());
        assertEquals(View.INVISIBLE, page(main.get(), 1).getView().findViewById(R.id.txtNoDataTopScorer).getVisibility());
        detail = openFromGrid(main.get(), 1, 0);
        assertEquals(1, likeLevel(detail.get()));

        // Unliking from the favourites side must undo all three effects, and after another resume
        // the list is empty and its no-data text shows.
        detail.get().findViewById(R.id.btnLike).performClick();
        assertEquals(0, likeLevel(detail.get()));
        assertNull(database.likedPhotoDao().findPhotoById("" + photo.getId()));
        waitFor(() -> serverPhoto(photo.getId()).getLike() == likes);
        main.pause().resume();
        assertTrue(photosOf(page(main.get(), 1)).isEmpty());
        assertEquals(View.VISIBLE, page(main.get(), 1).getView().findViewById(R.id.txtNoDataTopScorer).getVisibility());
    }

    @Test
    public void fullImageHidesAndShowsTheButtonsAndAdBarTogether() throws Exception {
        PhotoDetailActivity detail = openFromGrid(startMain().get(), 0, 0).get();
        int[] ids = {R.id.btnBack, R.id.btnLike, R.id.btnDownload, R.id.btnSetWallpaper, R.id.llAds};
        detail.findViewById(R.id.btnFullImage).performClick();
        // Hidden controls use GONE, not INVISIBLE, and a second click must bring every one back.
        for (int id : ids) assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        detail.findViewById(R.id.btnFullImage).performClick();
        for (int id : ids) assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
    }
}
