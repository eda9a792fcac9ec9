/*
 * Fetches wallpapers from the web API in a chosen sort order and shows them in a two-column grid,
 * with pull-to-refresh and a floating menu of sort choices. onCreateView() binds views and
 * listeners, resets the sort to "random" and, if no photos are held yet, posts the first load;
 * later loads come from a pull or a menu item. loadPhotos() checks the network, then enqueues a
 * Retrofit call whose callback refills the photos list the adapter shares. Tapping a photo passes
 * that list and its index to HitCounter and opens PhotoDetailActivity.
 */
package com.kt.catholicwallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.adapter.PhotoAdapter;
import com.kt.catholicwallpaper.ads.NetworkUtil;
import com.kt.catholicwallpaper.api.RetrofitClient;
import com.kt.catholicwallpaper.api.WallpaperApi;
import com.kt.catholicwallpaper.data.HitCounter;
import com.kt.catholicwallpaper.custom_component.TextViewRobotoRegular;
import com.kt.catholicwallpaper.listener.PhotoClickListener;
import com.kt.catholicwallpaper.model.PhotoItem;
import com.kt.catholicwallpaper.view.PhotoDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Acts as the click handler for the menu button and all four menu items, and as the adapter's
 * photo click listener.
 */
public class PhotoFragment extends Fragment implements View.OnClickListener, PhotoClickListener {
    private RecyclerView recyclerView;
    private TextViewRobotoRegular emptyView;
    private FloatingActionMenu menu;
    private FloatingActionButton allButton;
    private FloatingActionButton newButton;
    private FloatingActionButton topWeekButton;
    private FloatingActionButton topDownloadButton;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Shared with the adapter, so responses refill it in place; it lives as long as the fragment
     * rather than its view, so a recreated view that still holds photos skips the automatic load.
     */
    private ArrayList<PhotoItem> photos = new ArrayList<>();
    private PhotoAdapter adapter;

    private Context context;

    /**
     * Value sent to getPhotosBySort(); onCreateView() resets it to "random" and each menu item
     * sets its own value just before loading.
     */
    private String sortType = "random";

    // Load photo on thread's queue
    private void scheduleLoad() {
        // Posting to the view's queue means loadPhotos runs after onCreateView() has returned the layout, not
        // during inflation.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadPhotos();
            }
        });
    }

    private void loadPhotos() {
        // Closing first means a load started by a pull or a menu item never leaves the menu open
        // over the grid.
        menu.close(true);

        // Check network
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The spinner is turned on here as well, so loads from the menu and the first posted
            // load show it, not only pulls.
            refreshLayout.setRefreshing(true);

            // Falls back to "all" for a null or empty sort; every assignment in this class uses a
            // non-empty literal, so this only guards the request.
            if (sortType == null || sortType.length() == 0) {
                sortType = "all";
            }

            // The call is enqueued, so the response arrives later through Retrofit's callback
            // executor, which on Android is the main thread, allowing the view updates inside the
            // callbacks.
            RetrofitClient
                    .getRetrofit()
                    .create(WallpaperApi.class)
                    .getPhotosBySort(sortType)
                    .enqueue(new Callback<ArrayList<PhotoItem>>() {
                        @Override
                        public void onResponse(Call<ArrayList<PhotoItem>> call, Response<ArrayList<PhotoItem>> response) {
                            ArrayList<PhotoItem> newPhotos = response.body();

                            // A null body, as Retrofit gives for a non-success status, or an empty
                            // list keeps the photos already shown instead of clearing the grid.
                            if (newPhotos != null && newPhotos.size() > 0) {
                                if (photos == null) {
                                    photos = new ArrayList<>();
                                }
                                photos.clear();
                                photos.addAll(newPhotos);
                            }

                            // Runs even when nothing was replaced, so the empty view and spinner
                            // are updated after every response.
                            adapter.notifyDataSetChanged();
                            updateEmptyView();
                            refreshLayout.setRefreshing(false);

                            recyclerView.scheduleLayoutAnimation();
                        }

                        @Override
                        public void onFailure(Call<ArrayList<PhotoItem>> call, Throwable t) {
                            // A failed request leaves the old list; since the list is only cleared
                            // when a non-empty result replaces it, the empty view appears here
                            // only if no load has succeeded yet.
                            updateEmptyView();
                            refreshLayout.setRefreshing(false);
                        }
                    });
        } else {
            // Without a network nothing is requested; only a spinner started by a pull is stopped,
            // and the empty view is left as it was.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    private void updateEmptyView() {
        // INVISIBLE rather than GONE keeps the no-data text's space in the layout.
        if (photos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvTopScorer);
        emptyView = (TextViewRobotoRegular) view.findViewById(R.id.txtNoDataTopScorer);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlTopScorer);

        menu = (FloatingActionMenu) view.findViewById(R.id.btnMenu);
        menu.setAnimated(true);
        // Outside touches leave the menu open; a scroll, a photo tap or an item click closes it
        // instead.
        menu.setClosedOnTouchOutside(false);

        allButton = (FloatingActionButton) view.findViewById(R.id.btnMenuAll);
        newButton = (FloatingActionButton) view.findViewById(R.id.btnMenuNew);
        topWeekButton = (FloatingActionButton) view.findViewById(R.id.btnMenuTopWeek);
        topDownloadButton = (FloatingActionButton) view.findViewById(R.id.btnMenuTopDownload);

        // recyclerView setup
        adapter = new PhotoAdapter(context, photos);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Any change in scroll state makes the same menu.close(true) call that runs before every load
        // and every photo click.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                menu.close(true);
            }
        });
    }

    private void setupListeners() {
        // refresh listener
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPhotos();
            }
        });

        // menu listener
        menu.setOnClickListener(this);

        // menu item listener
        allButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        topWeekButton.setOnClickListener(this);
        topDownloadButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View result = inflater.inflate(R.layout.fragment_photo, container, false);

        bindViews(result);
        setupListeners();

        // Reset on every view creation, so after the view is recreated a pull loads random order
        // even if another sort was chosen earlier.
        sortType = "random";
        // Load only if no photos are held yet
        if (photos != null && photos.size() == 0) {
            // With photos already held, the grid shows them and no request is made until the user
            // pulls or picks a sort.
            scheduleLoad();
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    // -------------- Listener ------------------

    @Override
    public void onPhotoClick(int position) {
        menu.close(true);

        // The list handed over is the same object the adapter displays, and position indexes into
        // it.
        HitCounter.getInstance().setItems(photos);
        HitCounter.getInstance().setPosition(position);

        Intent intent = new Intent(getContext(), PhotoDetailActivity.class);

        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, since one listener serves the menu button and its four items.
        switch (v.getId()) {
            // Only the menu button calls toggle(true). Each item calls close(true), sets its sort and
            // reloads at once.
            case R.id.btnMenu: {
                menu.toggle(true);
                break;
            }

            case R.id.btnMenuAll: {
                menu.close(true);
                sortType = "all";
                loadPhotos();
                break;
            }

            case R.id.btnMenuNew: {
                menu.close(true);
                sortType = "newest";
                loadPhotos();
                break;
            }

            case R.id.btnMenuTopWeek: {
                menu.close(true);
                sortType = "top_week";
                loadPhotos();
                break;
            }

            case R.id.btnMenuTopDownload: {
                menu.close(true);
                sortType = "top_download";
                loadPhotos();
                break;
            }
        }
    }


    // --------- Activity lifecycle ----------------------

    @Override
    public void onPause() {
        super.onPause();
        // Unlike FavoriteFragment, onPause() here also hides the empty view.
        emptyView.setVisibility(View.INVISIBLE);
        // A request still in flight is not cancelled; when its callback runs it sets the spinner
        // and empty view again.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
