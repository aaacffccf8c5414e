/*
 * Shows the newest entries as a vertical list inside a pull-to-refresh layout, backed by a
 * NewsLeaderboardFireAdapter. onCreateView inflates the same list layout that DailyFragment uses
 * and binds the swipe layout with ButterKnife. It hooks the adapter to the RecyclerView, to an
 * endless scroll listener that requests further pages, and to pull-to-refresh, which reloads the
 * adapter's saved page. The adapter also keeps the swipe layout. onDestroyView detaches and drops
 * both the list and the adapter, so each new view starts with a fresh adapter.
 */
package com.veldatra.cam.ui.fragment.leaderboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.Database.NewsLeaderboardFireAdapter;
import com.veldatra.cam.ui.view.EndlessRecyclerViewScrollListener;
import com.veldatra.cam.util.StaticApplicationContext;

public class NewFragment extends TitleFrgament {


    @Bind(R.id.swipeLeaderboard)
    protected SwipeRefreshLayout swipeLeaderboard;

    /**
     * Rebuilt in every onCreateView; the scroll and refresh callbacks below read this field at the
     * moment they fire.
     */
    private NewsLeaderboardFireAdapter newAdapter;

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_selfies, container, false);

        // Fills swipeLeaderboard, which setSwipeRefreshLayout and setOnRefreshListener need
        // further down; moving those calls above this line would hand them null.
        ButterKnife.bind(this, view);

        recyclerView = (RecyclerView) view.findViewById(R.id.gallery_grid_recycler);

        // Throws ClassCastException unless the hosting activity is an AppCompatActivity.
        newAdapter = new NewsLeaderboardFireAdapter((AppCompatActivity) getActivity());

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(newAdapter);

        final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();

        // Items leave over 1000 ms and arrive over 200 ms; change animations are off, so a changed
        // row is rebound in place without the default cross-fade.
        itemAnimator.setRemoveDuration(1000);
        itemAnimator.setAddDuration(200);
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Forwards each page number the scroll listener reports straight to the adapter's
                // query.
                newAdapter.bindQuery(page);
            }
        });
        newAdapter.setSwipeRefreshLayout(swipeLeaderboard);
        swipeLeaderboard.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing repeats the query for the adapter's saved page rather than restarting
                // from a fixed page.
                newAdapter.bindQuery(newAdapter.getSavedPage());
            }
        });
        return view;
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the RecyclerView from the adapter; unbinding the views and dropping the list
        // and the adapter (which holds the swipe layout) let the destroyed view go. onCreateView
        // builds them again.
        recyclerView.setAdapter(null);
        ButterKnife.unbind(this);
        recyclerView = null;
        newAdapter = null;
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        // The title string comes from the context held by StaticApplicationContext, not from
        // getActivity().
        return StaticApplicationContext.getInstance().getContext().getResources().getString(R.string.new_selfies);
    }

    @Override
    public void refresh() {

    }
}
