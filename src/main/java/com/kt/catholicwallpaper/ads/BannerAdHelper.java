/*
 * Builds a fresh banner at the caller's size with the app's ad unit id, appends it to the given
 * layout and then starts loading; each call adds one more banner.
 */
package com.kt.catholicwallpaper.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kt.catholicwallpaper.R;

public class BannerAdHelper {
    public static void loadBannerAd(Activity activity, LinearLayout layout, AdSize adSize) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
