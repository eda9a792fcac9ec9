/*
 * Shows the photos held in HitCounter's shared list as a swipeable full-screen pager, starting at
 * HitCounter's stored position, and lets the user like, download or set as wallpaper the photo on
 * screen. HitCounter is the shared state: onPageSelected writes the current index there, and every
 * button action reads the item at that index. Likes are stored in LikedPhotoDatabase and reported
 * through WallpaperApi. Downloads first ask Dexter for the storage permissions, then PRDownloader
 * saves the file to a folder on external storage, an interstitial ad is loaded, and the
 * set-wallpaper path also hands the file to the system chooser. onCreate must run bindViews before
 * bindClickListeners, because the listeners attach to the views that bindViews looks up.
 */
package com.kt.catholicwallpaper.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.ads.BannerAdHelper;
import com.kt.catholicwallpaper.api.RetrofitClient;
import com.kt.catholicwallpaper.api.WallpaperApi;
import com.kt.catholicwallpaper.data.HitCounter;
import com.kt.catholicwallpaper.model.PhotoItem;
import com.kt.catholicwallpaper.roomDatabase.LikedPhotoDatabase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.util.List;

/**
 * A single onClick serves all five buttons and branches on the view id.
 */
public class PhotoDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used as the log tag when a download fails.
     */
    String tag = PhotoDetailActivity.class.getSimpleName();

    private ImageView btnBack;
    private ImageView btnLike;
    private ImageView btnSetWallpaper;
    private ImageView btnDownload;
    /**
     * Progress overlay that is shown when a download starts or resumes and hidden when it
     * completes or fails.
     */
    private LinearLayout loading;
    private ImageView btnFullImage;
    /**
     * Holds the banner ad, and is hidden along with the buttons in full-image mode.
     */
    private LinearLayout llAds;
    /**
     * Replaced by a new instance on every loadInterstitial call.
     */
    InterstitialAd interstitialAd;

    /**
     * bindViews runs before onCreate assigns this and api, so each use checks for null and creates
     * its own instance.
     */
    private LikedPhotoDatabase database;
    private WallpaperApi api;

    /**
     * Builds each page on demand from HitCounter's list and does no caching of its own.
     */
    class WallpaperPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The list size is read on every call, so the page count follows whatever HitCounter
            // holds at that moment.
            return HitCounter.getInstance().getItems().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned view also serves as the page key, which is why isViewFromObject
            // compares by identity.
            return createPageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Undoes the addView done in createPageView.
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createPageView(ViewGroup container, int position) {
            // PhotoView is a zoomable ImageView, and CENTER_CROP fills the page without distorting
            // the image.
            PhotoView imageView = new PhotoView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            try {
                // The URL is a fixed base plus the item's image name, so page 2 loads the file
                // named by items.get(2).getImage(). An out-of-range index or a null item throws
                // here and is caught.
                String imageName = "https://wallpaper-host.example/catholicwallpaper/backend/web/images/photo/" + HitCounter.getInstance().getItems().get(position).getImage();
                Glide.with(PhotoDetailActivity.this).load(imageName).into(imageView);

                // If the lines above throw, this step is skipped and the view is returned without
                // being added to the container.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return imageView;
        }

    }

    /**
     * Fire-and-forget report: both callbacks are empty, so neither success nor failure changes
     * anything in the activity.
     */
    private void reportDownload(String photoId) {
        if (api == null) api = RetrofitClient.getRetrofit().create(WallpaperApi.class);

        try {
            // enqueue runs asynchronously, so the catch only covers errors raised while the call
            // is being built.
            api.downloadPhoto(photoId, 1).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onClick passes likeType 1 when liking and 0 when unliking. As with reportDownload, the
     * server response is ignored.
     */
    private void updateLike(String photoId, int likeType) {
        if (api == null) api = RetrofitClient.getRetrofit().create(WallpaperApi.class);

        try {
            api.likePhoto(photoId, likeType).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the downloaded file in a content URI so another app can read it. The authority,
     * package name plus ".provider", must match a FileProvider declared for the app, or
     * getUriForFile throws.
     */
    private void setAsWallpaper(String path) {
        Uri imageUri = null;
        File file = new File(path);
        imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

        // ACTION_ATTACH_DATA together with the read-permission flag lets the app the user picks in
        // the chooser open the image and use it, for example as the wallpaper.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("jpg", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Set as:"));
    }

    /**
     * Drawable level 1 means liked and level 0 means not liked. onClick reads this level back to
     * decide whether to like or unlike, so the icon is the activity's only in-memory record of the
     * like state.
     */
    private void updateLikeIcon(boolean liked) {
        if (liked) {
            btnLike.setImageLevel(1);
        } else {
            btnLike.setImageLevel(0);
        }
    }

    /**
     * Stores the index first, because the like, download and set-wallpaper actions all read the
     * item at HitCounter's position. The view count goes up on every selection, so going back to a
     * page counts it again.
     */
    private void onPageSelected(int position) {
        // Any failure leaves the icon unchanged. The position has already been stored by then,
        // because setPosition runs first.
        try {
            HitCounter.getInstance().setPosition(position);
            if (database == null) database = LikedPhotoDatabase.getDatabase(this);
            // The numeric id is turned into a String by concatenation, and the lookup runs
            // synchronously on the calling thread.
            PhotoItem photoItem = database.likedPhotoDao().findPhotoById("" + HitCounter.getInstance().getItems().get(position).getId());

            if (photoItem != null) {
                updateLikeIcon(true);
            } else {
                updateLikeIcon(false);
            }
            // Counts a view of this photo, keyed by its id as a string.
            HitCounter.getInstance().incrementCount("" + HitCounter.getInstance().getItems().get(position).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after bindViews, or these fields are still null.
     */
    private void bindClickListeners() {
        btnBack.setOnClickListener(this);
        btnLike.setOnClickListener(this);
        btnSetWallpaper.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        btnFullImage.setOnClickListener(this);
    }

    /**
     * Shown when a storage permission is permanently denied. The positive button opens the app's
     * system settings, and the negative button closes this activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.need_permissions));
        builder.setMessage(getString(R.string.msg_permission));
        builder.setPositiveButton(getString(R.string.btn_goto_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        builder.show();

    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI built from the package name makes the settings screen open on this
        // app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 1011);
    }

    /**
     * Acts on the item at HitCounter's position, which onPageSelected keeps equal to the visible
     * page.
     */
    private void downloadAndSetWallpaper() {
        try {
            // The download is reported before the image name is checked or the file fetched, so it
            // counts even when the download later fails.
            reportDownload(HitCounter.getInstance().getItems().get(HitCounter.getInstance().getPosition()).getId() + "");
            final String imageName = HitCounter.getInstance().getItems().get(HitCounter.getInstance().getPosition()).getImage();
            // A null or blank image name stops the action with an error toast, before any
            // directory is created or download started.
            if (imageName == null || imageName.trim().equals("")) {
                Toast.makeText(PhotoDetailActivity.this, getString(R.string.msg_have_some_error), Toast.LENGTH_SHORT).show();
                return;
            }

            String downloadUrl = "https://wallpaper-host.example/catholicwallpaper/backend/web/images/photo/" + imageName;
            // The directory path ends with "/", so the image name "a.jpg" gives the file path
            // .../CatholicWallpaper/a.jpg, the same place PRDownloader writes to.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CatholicWallpaper/";
            File dir = new File(path);
            // Make sure the path directory exists.
            if (!dir.exists() && !dir.isDirectory()) {
                // Make it, if it doesn't exit
                dir.mkdir();
            }
            // Declared final so the completion callback can pass it to setAsWallpaper.
            final String filePath = path + imageName;

            // PRDownloader saves the file as path + imageName. Pause, cancel and progress events
            // are ignored, and only start, completion and error touch the overlay.
            PRDownloader.download(downloadUrl, path, imageName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {
                    if (loading != null && loading.getVisibility() != View.VISIBLE)
                        loading.setVisibility(View.VISIBLE);
                }
            }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {

                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    if (loading != null && loading.getVisibility() == View.VISIBLE)
                        loading.setVisibility(View.GONE);

                    // Loads the download ad unit, which shows itself once loaded, and then opens
                    // the chooser for the saved file.
                    loadInterstitial(true);
                    setAsWallpaper(filePath);
                }

                @Override
                public void onError(Error error) {
                    // On error the overlay is hidden and a generic toast is shown; nothing is
                    // handed to the chooser.
                    Log.e(tag, "error: " + error.toString());
                    if (loading != null && loading.getVisibility() == View.VISIBLE)
                        loading.setVisibility(View.GONE);
                    Toast.makeText(PhotoDetailActivity.this, getString(R.string.msg_have_some_error), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same steps as downloadAndSetWallpaper, but it ends with a success toast instead of the
     * chooser. A change to the URL or the save folder must be made in both methods.
     */
    private void downloadWallpaper() {
        try {
            reportDownload(HitCounter.getInstance().getItems().get(HitCounter.getInstance().getPosition()).getId() + "");
            final String imageName = HitCounter.getInstance().getItems().get(HitCounter.getInstance().getPosition()).getImage();
            if (imageName == null || imageName.trim().equals("")) {
                Toast.makeText(PhotoDetailActivity.this, getString(R.string.msg_have_some_error), Toast.LENGTH_SHORT).show();
                return;
            }

            String downloadUrl = "https://wallpaper-host.example/catholicwallpaper/backend/web/images/photo/" + imageName;
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CatholicWallpaper/";
            File dir = new File(path);
            // Make sure the path directory exists.
            if (!dir.exists() && !dir.isDirectory()) {
                // Make it, if it doesn't exit
                dir.mkdir();
            }
            final String filePath = path + imageName;

            PRDownloader.download(downloadUrl, path, imageName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {
                    if (loading != null && loading.getVisibility() != View.VISIBLE)
                        loading.setVisibility(View.VISIBLE);
                }
            }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel() {

                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {

                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    if (loading != null && loading.getVisibility() == View.VISIBLE)
                        loading.setVisibility(View.GONE);

                    Toast.makeText(PhotoDetailActivity.this, getString(R.string.msg_download_successfully), Toast.LENGTH_SHORT).show();
                    loadInterstitial(true);
                }

                @Override
                public void onError(Error error) {
                    Log.e(tag, "error: " + error.toString());
                    if (loading != null && loading.getVisibility() == View.VISIBLE)
                        loading.setVisibility(View.GONE);
                    Toast.makeText(PhotoDetailActivity.this, getString(R.string.msg_have_some_error), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the ad only when interstitialAd.isLoaded() returns true.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

    }


    /**
     * Creates a new ad object on each call, and isForDownload picks which ad unit id it loads.
     */
    protected void loadInterstitial(boolean isForDownload) {
        interstitialAd = new InterstitialAd(this);
        if (isForDownload) {
            interstitialAd.setAdUnitId(getString(R.string.interstitial_download));
        } else
            interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it has loaded, so the user sees it without any further
                // call.
                showInterstitialAd();
            }

            @Override
            public void onAdClosed() {
                // Closing the ad only runs the default behaviour; nothing in the activity changes.
                super.onAdClosed();
            }
        });

    }

    /**
     * Looks up the views, loads the banner, attaches the adapter and jumps to the stored position.
     * The page listener is added after setCurrentItem, so the first page does not pass through
     * onPageSelected; the try block below sets its like icon and view count instead.
     */
    public void bindViews() {
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnLike = (ImageView) findViewById(R.id.btnLike);
        btnSetWallpaper = (ImageView) findViewById(R.id.btnSetWallpaper);
        btnDownload = (ImageView) findViewById(R.id.btnDownload);
        loading = (LinearLayout) findViewById(R.id.loading);
        btnFullImage = (ImageView) findViewById(R.id.btnFullImage);
        llAds = (LinearLayout) findViewById(R.id.llAds);

        // The banner is placed inside llAds, so hiding llAds in full-image mode hides the banner
        // too.
        BannerAdHelper.loadBannerAd(this, llAds, AdSize.SMART_BANNER);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new WallpaperPagerAdapter());
        viewPager.setCurrentItem(HitCounter.getInstance().getPosition());

        try {
            if (database == null) database = LikedPhotoDatabase.getDatabase(this);
            // Same like lookup as onPageSelected, except that the view is counted before the icon
            // is set.
            PhotoItem photoItem = database.likedPhotoDao().findPhotoById("" + HitCounter.getInstance().getItems().get(HitCounter.getInstance().getPosition()).getId());
            HitCounter.getInstance().incrementCount("" + HitCounter.getInstance().getItems().get(HitCounter.getInstance().getPosition()).getId());
            if (photoItem != null) {
                updateLikeIcon(true);
            } else {
                updateLikeIcon(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The class name is needed because this listener method has the same name as the
                // activity's private method.
                PhotoDetailActivity.this.onPageSelected(i);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // btnBack also comes here, so the back button and the on-screen button behave the same.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnLike:
                if (database == null) database = LikedPhotoDatabase.getDatabase(this);
                // If reading the drawable throws, isLiked stays false and the icon below still
                // switches to liked.
                boolean isLiked = false;
                try {
                    // The liked state comes from the icon level set by updateLikeIcon, not from
                    // the database.
                    isLiked = btnLike.getDrawable().getLevel() == 1;
                    if (isLiked) {
                        // Unliking deletes the row and reports 0, and liking inserts the item and
                        // reports 1. The icon is flipped afterwards even if one of these calls
                        // throws.
                        database.likedPhotoDao().deletePhoto(HitCounter.getInstance().getItems().get(HitCounter.getInstance().getPosition()));
                        updateLike(HitCounter.getInstance().getItems().get(HitCounter.getInstance().getPosition()).getId() + "", 0);
                    } else {
                        database.likedPhotoDao().insertPhotos(new PhotoItem[]{HitCounter.getInstance().getItems().get(HitCounter.getInstance().getPosition())});
                        updateLike(HitCounter.getInstance().getItems().get(HitCounter.getInstance().getPosition()).getId() + "", 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateLikeIcon(!isLiked);
                break;
            case R.id.btnDownload:
                // Both storage permissions must be granted before the download runs. A permanent
                // denial of either one opens the settings dialog, and an ordinary denial does
                // nothing.
                Dexter.withActivity(this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // check if all permissions are granted
                                if (report.areAllPermissionsGranted()) {
                                    downloadWallpaper();
                                }

                                // check for permanent denial of any permission
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    // show alert dialog navigating to Settings
                                    showPermissionDialog();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Continues straight to the system prompt without showing any
                                // explanation of its own.
                                token.continuePermissionRequest();
                            }
                        }).
                        withErrorListener(new PermissionRequestErrorListener() {
                            @Override
                            public void onError(DexterError error) {
                                Toast.makeText(PhotoDetailActivity.this, "Permission error", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .onSameThread()
                        .check();
                break;
            case R.id.btnSetWallpaper:
                // Same permission flow as the download button, but it ends in
                // downloadAndSetWallpaper.
                Dexter.withActivity(this)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // check if all permissions are granted
                                if (report.areAllPermissionsGranted()) {
                                    downloadAndSetWallpaper();
                                }

                                // check for permanent denial of any permission
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    // show alert dialog navigating to Settings
                                    showPermissionDialog();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                token.continuePermissionRequest();
                            }
                        }).
                        withErrorListener(new PermissionRequestErrorListener() {
                            @Override
                            public void onError(DexterError error) {
                                Toast.makeText(PhotoDetailActivity.this, "Permission error", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .onSameThread()
                        .check();

                break;

            case R.id.btnFullImage:
                try {
                    // btnDownload's visibility stands for the current mode. btnFullImage is never
                    // hidden, so it can always switch the mode back.
                    if (btnDownload == null || btnDownload.getVisibility() != View.VISIBLE) {
                        llAds.setVisibility(View.VISIBLE);
                        btnBack.setVisibility(View.VISIBLE);
                        btnLike.setVisibility(View.VISIBLE);
                        btnDownload.setVisibility(View.VISIBLE);
                        btnSetWallpaper.setVisibility(View.VISIBLE);
                    } else {
                        llAds.setVisibility(View.GONE);
                        btnBack.setVisibility(View.GONE);
                        btnLike.setVisibility(View.GONE);
                        btnDownload.setVisibility(View.GONE);
                        btnSetWallpaper.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {

                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews calls findViewById.
        setContentView(R.layout.activity_photo_detail);
        bindViews();
        // Sets up the FileDownloader library with this context; the downloads in this class
        // themselves go through PRDownloader.
        FileDownloader.setup(this);
        bindClickListeners();
        // Replaces any database instance that bindViews already created.
        database = LikedPhotoDatabase.getDatabase(this);
        api = RetrofitClient.getRetrofit().create(WallpaperApi.class);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes menu selections straight to the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        // Nothing is refreshed on resume, so the like icon is only updated on page changes and
        // clicks.
        super.onResume();

    }
}
