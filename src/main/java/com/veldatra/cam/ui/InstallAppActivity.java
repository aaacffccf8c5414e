/*
 * Screen that lists apps in a recycler backed by InstallAppAdapter, reusing the leaderboard
 * layout. onCreate binds views with Butter Knife and then sets a toolbar with a back arrow and the
 * getLikes title. In the menu, refresh does nothing and every other item finishes the screen.
 */
package com.veldatra.cam.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.InstallAppAdapter;

public class InstallAppActivity extends AppCompatActivity {

    @Bind(R.id.recycler_view_leaderboard)
    protected RecyclerView recyclerViewApps;

    private Toolbar compatToolbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader);

        ButterKnife.bind(this);

        // compatToolbar is only filled here, so this must run before setSupportActionBar and the
        // title lookup below.
        bindActivity();

        setSupportActionBar(compatToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.action_bar_back);
        ((TextView) compatToolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.getLikes));

        recyclerViewApps.setAdapter(new InstallAppAdapter(this));
        recyclerViewApps.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Refresh is consumed with no action, and every other item, such as the home arrow,
        // finishes the activity.
        if (item.getItemId() == R.id.action_refresh) {

        } else {
            finish();
        }

        return true;
    }

    private void bindActivity() {
        compatToolbar = (Toolbar) findViewById(R.id.toolbar);
    }
}
