/*
 * Shared base for the app-level tests. Each test starts with the app's singletons cleared and
 * drives MainActivity and the detail screen under Robolectric. It polls the main looper while
 * network work runs on background threads. Results are read from the screens' private fields or
 * straight from the server through the same API interface.
 */
package com.kt.catholicwallpaper;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.kt.catholicwallpaper.api.RetrofitClient;
import com.kt.catholicwallpaper.api.WallpaperApi;
import com.kt.catholicwallpaper.data.HitCounter;
import com.kt.catholicwallpaper.fragment.PhotoFragment;
import com.kt.catholicwallpaper.model.PhotoItem;
import com.kt.catholicwallpaper.roomDatabase.LikedPhotoDatabase;
import com.kt.catholicwallpaper.view.MainActivity;
import com.kt.catholicwallpaper.view.PhotoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a person would, against the stand-in server that stubs/with-server.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Built when the test object is created, before any test swaps the app's Retrofit, so it keeps
     * talking to the first base address.
     */
    protected final WallpaperApi api = RetrofitClient.getRetrofit().create(WallpaperApi.class);

    /** The app's singletons outlive a test under Robolectric: start each test from none. */
    @Before
    public void resetSingletons() {
        ReflectionHelpers.setStaticField(HitCounter.class, "instance", null);
        ReflectionHelpers.setStaticField(LikedPhotoDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    /** Glide's image loads still running when a test ends would never finish in the next one. */
    @After
    public void stopGlide() {
        Glide.tearDown();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms sleep give the ten seconds. Idling first runs callbacks that
        // background threads posted to the main thread, and sleeping gives those threads time to
        // finish.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static ActivityController<MainActivity> startMain() throws Exception {
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Needs the server to answer: if the first page never gets photos, this times out.
        waitFor(() -> photosOf(page(main.get(), 0)).size() > 0);
        return main;
    }

    protected static Fragment page(MainActivity main, int index) {
        // Relies on the pager having added page 0 to the fragment manager before page 1.
        return main.getSupportFragmentManager().getFragments().get(index);
    }

    protected static ArrayList<PhotoItem> photosOf(Fragment page) {
        // Any fragment that is not a PhotoFragment is read as the favourites page.
        return ReflectionHelpers.getField(page, page instanceof PhotoFragment ? "photos" : "likedPhotos");
    }

    /** A page's grid, laid out tall enough to hold every item. */
    protected static RecyclerView laidOutGrid(Fragment page) {
        RecyclerView grid = (RecyclerView) page.getView().findViewById(R.id.rcvTopScorer);
        // A zero measure spec means an unspecified size. The tall layout makes the grid create
        // holders for every item, since findViewHolderForAdapterPosition returns null for items
        // that were not laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 20000);
        return grid;
    }

    /** Taps a photo in a grid and opens the detail screen on the intent that the tap started. */
    protected static ActivityController<PhotoDetailActivity> openFromGrid(MainActivity main, int page, int position) {
        laidOutGrid(page(main, page)).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent gives the detail screen the same extras a real tap
        // would pass.
        return Robolectric.buildActivity(PhotoDetailActivity.class, started).setup();
    }

    protected PhotoItem serverPhoto(int id) throws Exception {
        // Fetches a fresh list on each call, so the counts read here reflect the server's current
        // state.
        for (PhotoItem item : api.getPhotosBySort("all").execute().body()) {
            if (item.getId() == id) return item;
        }
        throw new AssertionError("no photo " + id);
    }
}
