/*
 * Lists AI effects in a vertical RecyclerView. onCreateView inflates the layout and binds the
 * RecyclerView through ButterKnife. It then attaches an AIEffectsAdapter built from the activity
 * and the item_ai_gallery_account row layout, with change animations turned off. onDestroy
 * detaches the adapter from the list before the fragment goes away.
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
import com.veldatra.cam.ui.Adapter.Database.AIEffectsAdapter;

public class MyAIEffectFragment extends Fragment {


    private AIEffectsAdapter aiEffectsAdapter;

    @Bind(R.id.recyclerViewAccount)
    protected RecyclerView recyclerView;

    @Override
    public void onDestroy() {
        recyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through an inflater built from the fragment's context instead of the inflater
        // passed in.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this,convertView);
        aiEffectsAdapter = new AIEffectsAdapter((AppCompatActivity)getActivity(), R.layout.item_ai_gallery_account);
        LinearLayoutManager manageruser = new LinearLayoutManager(EditorApplication.getEditorContext());

        recyclerView.setLayoutManager(manageruser);
        DefaultItemAnimator itemAnimator= new DefaultItemAnimator();
        // Items updated in place are redrawn without the change cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(aiEffectsAdapter);

        return convertView;
    }



}
