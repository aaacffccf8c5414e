/*
 * Lists entries from a UserSRFireAdapter in a vertical RecyclerView. The adapter is built from the
 * activity and the id that EditorApplication.getBuildedDeviceId returns, and date priority is
 * switched on. onCreateView binds the list through ButterKnife and sets its animator. It also
 * attaches an endless scroll listener that passes each new page number to bindQuery.
 */
package com.veldatra.cam.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.Database.UserSRFireAdapter;
import com.veldatra.cam.ui.view.EndlessRecyclerViewScrollListener;

public class MySelfiesFragment extends Fragment {


    private UserSRFireAdapter userSRFireAdapter;

    @Bind(R.id.recyclerViewAccount)
    protected RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this,convertView);
        userSRFireAdapter = new UserSRFireAdapter((AppCompatActivity)getActivity(), EditorApplication.getBuildedDeviceId());
        userSRFireAdapter.setDatePriority(true);
        LinearLayoutManager manageruser = new LinearLayoutManager(EditorApplication.getEditorContext());

        recyclerView.setLayoutManager(manageruser);
        DefaultItemAnimator itemAnimator= new DefaultItemAnimator();
        // Removals animate over 1000 ms, additions over 200 ms, and in-place changes are not
        // animated.
        itemAnimator.setRemoveDuration(1000);
        itemAnimator.setAddDuration(200);
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(userSRFireAdapter);
        recyclerView.setOnScrollListener(new EndlessRecyclerViewScrollListener(manageruser)
        {

            @Override
            public void onLoadMore(int page, int totalItemsCount)
            {
                // Each page number the endless scroll listener reports goes straight to the
                // adapter's query.
                userSRFireAdapter.bindQuery(page);
            }

        });

        return convertView;
    }

}
