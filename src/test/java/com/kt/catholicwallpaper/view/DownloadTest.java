/*
 * Opens the second photo of the grid in PhotoDetailActivity and drives its buttons: download to
 * shared storage, set as wallpaper through a chooser, the error toast for bad image names,
 * Dexter's permission flow when storage is refused, and the banner in the ad bar. Storage
 * permissions are granted through the application shadow before the screen opens, or left
 * ungranted to reach the denial path.
 */
package com.kt.catholicwallpaper.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.karumi.dexter.DexterActivity;
import com.kt.catholicwallpaper.AppTest;
import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.data.HitCounter;
import com.kt.catholicwallpaper.model.PhotoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppTest {
    private PhotoDetailActivity detail;
    private PhotoItem photo;

    private void open(boolean granted) throws Exception {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        detail = openFromGrid(startMain().get(), 0, 1).get();
        // The same object the detail screen shows, taken from the list HitCounter shares; the
        // tests later change its image name and rely on the screen using the new one.
        photo = HitCounter.getInstance().getItems().get(1);
    }

    private File saved() {
        // Where a download of this photo is expected to land on external storage.
        return new File(Environment.getExternalStorageDirectory(), "CatholicWallpaper/" + photo.getImage());
    }

    private void tapAndWait(int button) throws Exception {
        detail.findViewById(button).performClick();
        waitForLoadingToEnd();
    }

    private void waitForLoadingToEnd() throws Exception {
        // Not VISIBLE covers both GONE and INVISIBLE.
        waitFor(() -> detail.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
    }

    @Test
    public void downloadSavesTheImageAndReportsIt() throws Exception {
        open(true);
        // Read before the tap, so the server's count can be checked to rise by exactly one.
        final int downloads = serverPhoto(photo.getId()).getDownload();
        detail.findViewById(R.id.btnDownload).performClick();
        // The loading view shows at once on the click, before any network work ends.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.loading).getVisibility());
        waitForLoadingToEnd();

        // Fetches the same image separately, so the saved file can be compared byte for byte with
        // what the server serves.
        byte[] served = new OkHttpClient().newCall(new Request.Builder()
                .url("https://wallpaper-host.example/catholicwallpaper/backend/web/images/photo/" + photo.getImage())
                .build()).execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(saved().toPath()));
        assertEquals(detail.getString(R.string.msg_download_successfully), ShadowToast.getTextOfLatestToast());
        waitFor(() -> detail.interstitialAd.isLoaded());
        // The download report can reach the server after the file is saved, so the count is
        // polled.
        waitFor(() -> serverPhoto(photo.getId()).getDownload() == downloads + 1);
    }

    @Test
    public void setAsWallpaperOpensAChooserOnTheSavedFile() throws Exception {
        open(true);
        tapAndWait(R.id.btnSetWallpaper);
        assertTrue(saved().exists());
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The file is offered as a content URI from the app's file provider rather than as a file
        // path, and the read-grant flag lets the chosen app open it.
        assertEquals("content://com.kt.catholicwallpaper.provider/external_files/CatholicWallpaper/" + photo.getImage(),
                attach.getData().toString());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void blankOrMissingImagesGiveTheErrorToast() throws Exception {
        open(true);
        String error = detail.getString(R.string.msg_have_some_error);
        // A blank name is tried first, and it must leave no file behind.
        photo.setImage(" ");
        tapAndWait(R.id.btnDownload);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "CatholicWallpaper/ ").exists());

        ShadowToast.reset();
        photo.setImage("missing.jpg");
        detail.findViewById(R.id.btnDownload).performClick();
        // The missing file fails only after a network round trip, so the test polls for the toast
        // rather than for the loading view.
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
        assertFalse(saved().exists());
    }

    private AlertDialog denyForGood() throws Exception {
        open(false);
        detail.findViewById(R.id.btnDownload).performClick();
        // Dexter starts its own activity to ask. It is built from that intent and given a denial
        // for both permissions.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        dexter.onRequestPermissionsResult(42,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.msg_permission), shadowOf(dialog).getMessage());
        // Runs until the queue is empty, so the next getNextStartedActivity returns only what the
        // dialog's buttons start.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // drop the system's permission request
        }
        return dialog;
    }

    @Test
    public void permanentlyDeniedPermissionsShowTheSettingsDialog() throws Exception {
        // The positive button opens this app's details page in system settings, and nothing is
        // saved.
        denyForGood().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.kt.catholicwallpaper", settings.getData().toString());
        assertFalse(saved().exists());

        // Opens a fresh detail screen and denies again; this time the negative button finishes the
        // screen.
        denyForGood().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void bannerSitsInTheAdBar() throws Exception {
        // Exactly one banner is added, even when storage permission was never granted.
        open(false);
        LinearLayout ads = (LinearLayout) detail.findViewById(R.id.llAds);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }
}
