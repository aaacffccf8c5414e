/*
 * Shows the daily leaderboard as a vertical list inside a pull-to-refresh layout, fed by a
 * DailyLeaderboardFireAdapter. onCreateView inflates the list layout and binds the swipe layout
 * through ButterKnife. It then wires three paths into the adapter: the RecyclerView displays it,
 * the endless scroll listener asks it for further pages, and a pull-to-refresh reloads its saved
 * page. The adapter is also handed the swipe layout. The list and the adapter are held from
 * onCreateView until onDestroyView clears them, and each new view gets a fresh adapter.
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
import com.veldatra.cam.ui.Adapter.Database.DailyLeaderboardFireAdapter;
import com.veldatra.cam.ui.view.EndlessRecyclerViewScrollListener;
import com.veldatra.cam.util.StaticApplicationContext;

public class DailyFragment extends TitleFrgament {

    /**
     * Replaced in every onCreateView; the scroll and refresh callbacks read this field when they
     * fire rather than capturing a local copy.
     */
    private DailyLeaderboardFireAdapter dailyAdapter;

    private RecyclerView recyclerView;

    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by ButterKnife.unbind in
     * onDestroyView.
     */
    @Bind(R.id.swipeLeaderboard)
    protected SwipeRefreshLayout swipeLeaderboard;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_selfies, container, false);
        // Must run before the adapter and the refresh listener are given swipeLeaderboard below,
        // because this call is what fills that field; before it the field is null.
        ButterKnife.bind(this, view);

        recyclerView = (RecyclerView) view.findViewById(R.id.gallery_grid_recycler);

        // The cast requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        dailyAdapter = new DailyLeaderboardFireAdapter((AppCompatActivity) getActivity());

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);


        final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Removals animate over 1000 ms and additions over 200 ms; with change animations off, an
        // item updated in place is redrawn without the default cross-fade.
        itemAnimator.setRemoveDuration(1000);
        itemAnimator.setAddDuration(200);
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(dailyAdapter);

        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page number reported by the scroll listener is passed unchanged to the
                // adapter's query.
                dailyAdapter.bindQuery(page);
            }
        });

        dailyAdapter.setSwipeRefreshLayout(swipeLeaderboard);
        swipeLeaderboard.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reissues the query for the page the adapter reports as saved, instead of
                // going back to a fixed first page.
                dailyAdapter.bindQuery(dailyAdapter.getSavedPage());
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
        // Detaching unregisters the RecyclerView from the adapter; unbinding the views and dropping
        // the list and the adapter (which holds the swipe layout) let the destroyed view go.
        // onCreateView builds them again.
        recyclerView.setAdapter(null);
        ButterKnife.unbind(this);
        recyclerView = null;
        dailyAdapter = null;
        super.onDestroyView();
    }
    @Override
    public String getTitle() {
        // Looks the title up through the context held by StaticApplicationContext, so this does
        // not go through getActivity().
        return StaticApplicationContext.getInstance().getContext().getResources().getString(R.string.daily_selfies);
    }

    @Override
    public void refresh() {

    }
}
