/*
 * Shows a leaderboard in a vertical RecyclerView backed by a LeaderboardFireAdapter. onCreateView
 * binds the swipe layout and gives it to the adapter. It sets up endless scrolling so each new
 * page calls bindQuery with that page number, and makes pull-to-refresh rerun bindQuery with the
 * adapter's saved page. onDestroyView detaches and drops these objects, and the next onCreateView
 * builds them again.
 */
package com.veldatra.cam.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.veldatra.cam.ui.Adapter.Database.LeaderboardFireAdapter;
import com.veldatra.cam.ui.view.EndlessRecyclerViewScrollListener;

public class LeaderboardFragment extends Fragment {

    private RecyclerView listview;

    private DefaultItemAnimator itemAnimator= null;

    private LeaderboardFireAdapter topAdapter=null;

    @Bind(R.id.swipeLeaderboard)
    protected SwipeRefreshLayout swipeLeaderboard;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_top2, container, false);
        ButterKnife.bind(this,view);

        listview = (RecyclerView) view.findViewById(R.id.recycler_view_leaderboard);
        topAdapter = new LeaderboardFireAdapter((AppCompatActivity)getActivity());

        LinearLayoutManager manager= new LinearLayoutManager(getActivity());

        listview.setLayoutManager(manager);
        itemAnimator= new DefaultItemAnimator();
        // Turning off change animations means an item updated in place is redrawn directly,
        // without the cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);

        listview.setItemAnimator(itemAnimator);
        listview.setOnScrollListener(new EndlessRecyclerViewScrollListener(manager)
        {

            @Override
            public void onLoadMore(int page, int totalItemsCount)
            {
                // The scroll listener works out the page number; it is passed straight to the
                // adapter's query.
                topAdapter.bindQuery(page);
            } });


        listview.setAdapter(topAdapter);
        topAdapter.setSwipeRefreshLayout(swipeLeaderboard);
        swipeLeaderboard.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the query for the page the adapter reports from getSavedPage,
                // not for a page number from the scroll listener.
                topAdapter.bindQuery(topAdapter.getSavedPage());
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the RecyclerView release it and its holders before the view
        // is destroyed; unbinding the views and dropping the list, its animator and the adapter
        // (which holds the swipe layout) let the destroyed view go. onCreateView builds them again.
        listview.setAdapter(null);
        ButterKnife.unbind(this);
        listview = null;
        itemAnimator = null;
        topAdapter = null;
        super.onDestroyView();
    }
}
