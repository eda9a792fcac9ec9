/*
 * Shows the photos saved in the liked-photo Room database in a grid and opens the detail screen
 * for a tapped one. onCreateView() binds the views, wires pull-to-refresh and does the first load.
 * loadLikedPhotos() refills the single likedPhotos list the adapter was built on, so the grid only
 * sees new rows through notifyDataSetChanged(). A tap hands that same list and the tapped index to
 * the HitCounter singleton, then starts PhotoDetailActivity.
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

import com.kt.catholicwallpaper.R;
import com.kt.catholicwallpaper.adapter.FavoriteAdapter;
import com.kt.catholicwallpaper.data.HitCounter;
import com.kt.catholicwallpaper.custom_component.TextViewRobotoRegular;
import com.kt.catholicwallpaper.listener.PhotoClickListener;
import com.kt.catholicwallpaper.model.PhotoItem;
import com.kt.catholicwallpaper.roomDatabase.LikedPhotoDatabase;
import com.kt.catholicwallpaper.view.PhotoDetailActivity;

import java.util.ArrayList;

/**
 * Lists photos from LikedPhotoDatabase in a two-column grid and reloads them on pull-to-refresh
 * and whenever onResume() runs with a view present.
 */
public class FavoriteFragment extends Fragment implements PhotoClickListener {
    private RecyclerView recyclerView;
    private TextViewRobotoRegular emptyView;
    private SwipeRefreshLayout refreshLayout;

    private LikedPhotoDatabase database;
    private Context context;

    /**
     * Created here so bindViews() can give it to the adapter; the fragment and the adapter share
     * this one instance, so loads clear and refill it in place rather than replacing it.
     */
    private ArrayList<PhotoItem> likedPhotos = new ArrayList<>();
    private FavoriteAdapter adapter;

    // Read liked photo from database
    private void loadLikedPhotos() {
        // Callers must have run bindViews() first, since the adapter, refresh layout and grid are
        // all used below; the database handle itself is fetched on the first load.
        if (database == null) {
            database = LikedPhotoDatabase.getDatabase(getContext());
        }

        if (likedPhotos == null) {
            likedPhotos = new ArrayList<>();
        }

        likedPhotos.clear();
        // A null result leaves the list empty, which makes updateEmptyView() show the no-data
        // text.
        if (database.likedPhotoDao().getAll() != null) {
            likedPhotos.addAll(database.likedPhotoDao().getAll());
        }

        // Must come after the refill: the adapter holds the same list, and without this
        // notification the grid would keep drawing the old rows.
        adapter.notifyDataSetChanged();
        updateEmptyView();
        // Stops the spinner whether the load came from a pull, from onCreateView() or from
        // onResume().
        refreshLayout.setRefreshing(false);

        // Plays the grid's layout animation again, if one is set, on its next layout.
        recyclerView.scheduleLayoutAnimation();
    }

    private void updateEmptyView() {
        // Zero rows shows the no-data text; INVISIBLE rather than GONE keeps its space in the
        // layout.
        if (likedPhotos.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run before any load, as it creates the adapter over likedPhotos and gives the grid a
     * two-column layout.
     */
    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvTopScorer);
        emptyView = (TextViewRobotoRegular) view.findViewById(R.id.txtNoDataTopScorer);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlTopScorer);

        // recyclerView setup
        adapter = new FavoriteAdapter(context, likedPhotos);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLikedPhotos();
            }
        });
    }

    /**
     * This load is followed by the one in onResume(), which runs after the view exists, so a newly
     * shown fragment queries the database twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View result = inflater.inflate(R.layout.fragment_favorite, container, false);

        bindViews(result);
        setupRefresh();
        loadLikedPhotos();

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

    // -------------- Listener ---------------------
    @Override
    public void onPhotoClick(int position) {
        // The detail screen gets the whole list plus an index into it, not a single photo, through
        // the HitCounter singleton.
        HitCounter.getInstance().setItems(likedPhotos);
        HitCounter.getInstance().setPosition(position);

        Intent intent = new Intent(getContext(), PhotoDetailActivity.class);

        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onResume() {
        super.onResume();

        // recyclerView is null until onCreateView() has bound the views, so no reload happens before then.
        if (likedPhotos != null && recyclerView != null) {
            loadLikedPhotos();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Loads here finish synchronously, so this only clears a spinner still showing from a pull
        // when the fragment leaves the screen.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
