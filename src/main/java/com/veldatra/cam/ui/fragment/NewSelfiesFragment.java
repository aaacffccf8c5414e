/*
 * Shows a NewsSelfiesFireAdapter's items in a two-column vertical staggered grid. onCreateView
 * binds the swipe layout and gives it to the adapter. The endless scroll listener asks the adapter
 * for each new page through bindQuery. Pull-to-refresh reruns bindQuery with the adapter's saved
 * page. onDestroyView detaches the adapter from the grid.
 */
package com.veldatra.cam.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.Database.NewsSelfiesFireAdapter;
import com.veldatra.cam.ui.view.EndlessRecyclerViewScrollListener;

public class NewSelfiesFragment extends Fragment{

    private RecyclerView listviewnew = null;
    private NewsSelfiesFireAdapter newSelfiesAdapter =null;
    private DefaultItemAnimator itemAnimator= null;

    @Bind(R.id.swipeLeaderboard)
    protected SwipeRefreshLayout swipeLeaderboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView =inflater.inflate(R.layout.fragment_new_selfies, container, false);
        ButterKnife.bind(this,convertView);

        listviewnew = (RecyclerView) convertView.findViewById(R.id.gallery_grid_recycler);
        newSelfiesAdapter = new NewsSelfiesFireAdapter((AppCompatActivity)getActivity());
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listviewnew.setLayoutManager(gridLayoutManager);

        // setHasFixedSize tells the RecyclerView that adapter changes leave its own size
        // unchanged, so it need not lay itself out again for them.
        listviewnew.setHasFixedSize(true);

        listviewnew.setAdapter(newSelfiesAdapter);
        itemAnimator= new DefaultItemAnimator();
        // Items updated in place are redrawn without the change cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        listviewnew.setItemAnimator(itemAnimator);

        listviewnew.setOnScrollListener(new EndlessRecyclerViewScrollListener(gridLayoutManager)
        {

            @Override
            public void onLoadMore(int page, int totalItemsCount)
            {
                // The scroll listener works out the page number; it is passed straight to the
                // adapter's query.
                newSelfiesAdapter.bindQuery(page);
            } });

        newSelfiesAdapter.setSwipeRefreshLayout(swipeLeaderboard);
        swipeLeaderboard.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh reruns the query for the adapter's saved page, not for a page number
                // from the scroll listener.
                newSelfiesAdapter.bindQuery(newSelfiesAdapter.getSavedPage());
            }
        });
        return convertView;
    }


    @Override
    public void onDestroyView() {
        super.onStop();
        // Detaching lets the RecyclerView release the adapter and its view holders when the view
        // is destroyed.
        listviewnew.setAdapter(null);
    }
}
