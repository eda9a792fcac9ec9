/*
 * Robolectric test of the launch path: the manifest's launcher must be SplashActivity, which
 * starts MainActivity and finishes. MainActivity, built from that same intent, must show a pager
 * titled Photos and Favorites over a PhotoFragment and a FavoriteFragment, each with its list and
 * no-data views.
 */
package com.kt.catholicwallpaper.view;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.kt.catholicwallpaper.AppTest;
import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.fragment.FavoriteFragment;
import com.kt.catholicwallpaper.fragment.PhotoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {
    @Test
    public void launcherOpensMainActivityWithBothPages() {
        Application app = RuntimeEnvironment.getApplication();
        // This resolves the launcher activity from the merged manifest, so the assertion checks
        // the manifest rather than code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The shadow records the intent the splash passed to startActivity without launching it,
        // so the test starts MainActivity itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals("Photos", pager.getAdapter().getPageTitle(0));
        assertEquals("Favorites", pager.getAdapter().getPageTitle(1));
        // Glide may add a headless fragment of its own beside the two pages.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(0) instanceof PhotoFragment);
        assertTrue(fragments.get(1) instanceof FavoriteFragment);
        // Only the first two fragments are checked, by index, so an extra fragment after them
        // cannot fail the test.
        for (Fragment fragment : fragments.subList(0, 2)) {
            assertNotNull(fragment.getView().findViewById(R.id.rcvTopScorer));
            assertNotNull(fragment.getView().findViewById(R.id.txtNoDataTopScorer));
        }
    }
}
