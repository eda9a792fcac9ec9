/*
 * Maps pager position 0 to PhotoFragment and every other position to FavoriteFragment, with titles
 * taken from string resources in the same order.
 */
package com.kt.catholicwallpaper.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.fragment.FavoriteFragment;
import com.kt.catholicwallpaper.fragment.PhotoFragment;

/**
 * Two pages: the photo grid and the favourites grid.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // getItem runs only when the fragment manager holds no fragment for that position, so each
        // page is created once and then reused.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new PhotoFragment() : new FavoriteFragment();
            }

            @Override
            public int getCount() {
                // Must stay in step with getItem and getPageTitle, which treat every position
                // except 0 as favourites.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.title_photos : R.string.title_favorites);
            }
        });
    }
}
