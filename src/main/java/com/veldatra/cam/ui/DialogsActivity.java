/*
 * Fills a vertical list with DialogsRecyclerAdapter, which is handed the list_empty view.
 */
package com.veldatra.cam.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.DialogsRecyclerAdapter;

/**
 * The private chats of this device's user.
 */
public class DialogsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity and the layout's empty view.
        recyclerView.setAdapter(new DialogsRecyclerAdapter(this, findViewById(R.id.list_empty)));
    }
}
