/*
 * Shows the best entries as a vertical list inside a pull-to-refresh layout, backed by a
 * BestSelfiesLeaderboardAdapter. onCreateView inflates the shared list layout and binds the swipe
 * layout via ButterKnife. It then feeds the adapter from three sources: the RecyclerView displays
 * it, the endless scroll listener asks it for more pages, and pull-to-refresh reloads its saved
 * page. The adapter is given the swipe layout too. The list and the adapter are held from
 * onCreateView until onDestroyView clears them, so each new view gets a new adapter.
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
import com.veldatra.cam.ui.Adapter.Database.BestSelfiesLeaderboardAdapter;
import com.veldatra.cam.ui.view.EndlessRecyclerViewScrollListener;
import com.veldatra.cam.util.StaticApplicationContext;

public class TopFragment  extends TitleFrgament {


    @Bind(R.id.swipeLeaderboard)
    protected SwipeRefreshLayout swipeLeaderboard;

    /**
     * Created in every onCreateView; the scroll and refresh callbacks look this field up each time
     * they run.
     */
    private BestSelfiesLeaderboardAdapter topAdapter;

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_selfies, container, false);

        // Has to precede the use of swipeLeaderboard below, since this call is what assigns it;
        // before it the field is null.
        ButterKnife.bind(this, view);

        recyclerView = (RecyclerView) view.findViewById(R.id.gallery_grid_recycler);

        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        topAdapter = new BestSelfiesLeaderboardAdapter((AppCompatActivity) getActivity());

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(topAdapter);

        final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();

        // Removals take 1000 ms and additions 200 ms; turning change animations off lets an
        // updated row be redrawn in place without a cross-fade.
        itemAnimator.setRemoveDuration(1000);
        itemAnimator.setAddDuration(200);
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);

        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page number from the scroll listener goes unchanged into the adapter's
                // query.
                topAdapter.bindQuery(page);
            }
        });
        topAdapter.setSwipeRefreshLayout(swipeLeaderboard);
        swipeLeaderboard.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh requeries the adapter's saved page instead of starting again
                // from a fixed page.
                topAdapter.bindQuery(topAdapter.getSavedPage());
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
        // Detaches the adapter; unbinding the views and dropping the list and the adapter (which
        // holds the swipe layout) let the destroyed view hierarchy go. onCreateView builds them
        // again.
        recyclerView.setAdapter(null);
        ButterKnife.unbind(this);
        recyclerView = null;
        topAdapter = null;
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        // Resolves the title through the context held by StaticApplicationContext, so
        // getActivity() is not involved.
        return StaticApplicationContext.getInstance().getContext().getResources().getString(R.string.top_selfies);
    }

    @Override
    public void refresh() {

    }
}
