/*
 * Runs PhotoFragment inside MainActivity against the server and checks the grid it shows: the
 * first load, each sort in the floating menu, pull to refresh, and what happens when the server
 * fails or the device is offline. Failures come from swapping the app's static Retrofit for one
 * with another base address, which restoreServer clears after every test.
 */
package com.kt.catholicwallpaper.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.github.clans.fab.FloatingActionMenu;
import com.kt.catholicwallpaper.AppTest;
import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.api.RetrofitClient;
import com.kt.catholicwallpaper.model.PhotoItem;
import com.kt.catholicwallpaper.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoFragmentTest extends AppTest {
    private MainActivity main;
    private PhotoFragment fragment;

    private void start() throws Exception {
        main = startMain().get();
        fragment = (PhotoFragment) page(main, 0);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private SwipeRefreshLayout refreshLayout() {
        return (SwipeRefreshLayout) view(R.id.srlTopScorer);
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        // Keeps the order the fragment holds, so sort results can be compared exactly.
        for (PhotoItem item : photosOf(fragment)) ids.add(item.getId());
        return ids;
    }

    private void pick(int menuItem) throws Exception {
        view(menuItem).performClick();
        // If the click started no refresh, the condition already holds and this returns at once.
        waitFor(() -> !refreshLayout().isRefreshing());
    }

    /** Points the app's Retrofit at another base address, as a server that answers otherwise would. */
    private static void serverAt(String baseUrl) {
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", new Retrofit.Builder()
                .baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build());
    }

    @After
    public void restoreServer() {
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", null);
    }

    @Test
    public void showsTheServersPhotosInTheGrid() throws Exception {
        start();
        // The set ignores order, so this checks only which photos arrived.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), new ArrayList<>(new TreeSet<>(ids())));
        final RecyclerView grid = laidOutGrid(fragment);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, view(R.id.txtNoDataTopScorer).getVisibility());
        assertFalse(refreshLayout().isRefreshing());
        // Image loading is asynchronous, so this polls until the first thumbnail arrives.
        waitFor(() -> ((ImageView) grid.findViewHolderForAdapterPosition(0).itemView).getDrawable() != null);
    }

    @Test
    public void menuTogglesAndEachItemReloadsWithItsSort() throws Exception {
        start();
        FloatingActionMenu menu = (FloatingActionMenu) view(R.id.btnMenu);
        menu.performClick();
        // Advances the main looper by a second, so posted menu work runs before the state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(menu.isOpened());

        pick(R.id.btnMenuAll);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(menu.isOpened());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids());
        pick(R.id.btnMenuNew);
        assertEquals(Arrays.asList(5, 4, 2, 1, 3), ids());
        pick(R.id.btnMenuTopWeek);
        // The top-week and top-download lists are checked only for non-increasing likes and
        // downloads, not for a fixed order.
        for (int i = 1; i < 5; i++) assertTrue(photosOf(fragment).get(i - 1).getLike() >= photosOf(fragment).get(i).getLike());
        pick(R.id.btnMenuTopDownload);
        for (int i = 1; i < 5; i++) assertTrue(photosOf(fragment).get(i - 1).getDownload() >= photosOf(fragment).get(i).getDownload());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        start();
        PhotoItem before = photosOf(fragment).get(0);
        // The refresh listener sits in the support library's private mListener field; calling it
        // does what a swipe would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refreshLayout(), "mListener");
        listener.onRefresh();
        assertTrue(refreshLayout().isRefreshing());
        waitFor(() -> !refreshLayout().isRefreshing());
        assertEquals(5, photosOf(fragment).size());
        // A reload replaces the items with newly parsed objects, so the first entry is a different
        // instance.
        assertNotSame(before, photosOf(fragment).get(0));
    }

    @Test
    public void emptyOrFailedAnswersKeepTheGrid() throws Exception {
        start();
        pick(R.id.btnMenuNew);
        // Two other base addresses follow, and neither returns photos. Each leaves the list from
        // the earlier New sort in place and the empty text hidden.
        serverAt("https://wallpapers.example/no-such-api/");
        pick(R.id.btnMenuAll);
        assertEquals(Arrays.asList(5, 4, 2, 1, 3), ids());
        serverAt("https://wallpapers.example:1/");
        pick(R.id.btnMenuTopWeek);
        assertEquals(Arrays.asList(5, 4, 2, 1, 3), ids());
        assertEquals(View.INVISIBLE, view(R.id.txtNoDataTopScorer).getVisibility());
    }

    @Test
    public void emptyViewShowsWhenNothingCameBack() throws Exception {
        // Swapped before the activity starts, so the very first load fails; startMain is not used
        // here because it waits for photos.
        serverAt("https://wallpapers.example:1/");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (PhotoFragment) page(main, 0);
        waitFor(() -> view(R.id.txtNoDataTopScorer).getVisibility() == View.VISIBLE);
        assertTrue(photosOf(fragment).isEmpty());
    }

    @Test
    public void offlineSendsNoRequest() throws Exception {
        start();
        pick(R.id.btnMenuNew);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtil reports offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        view(R.id.btnMenuAll).performClick();
        // No refresh starts. The pause and the idle give any stray callback a chance to change the
        // list before it is compared.
        assertFalse(refreshLayout().isRefreshing());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(5, 4, 2, 1, 3), ids());
    }
}
