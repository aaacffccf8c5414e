/*
 * Weekly-winners screen that shows only a toolbar with a back arrow and the winnersWeekLabel title
 * on the leaderboard layout. Leaving through finish always opens StartActivityNew first. The
 * refresh menu item shows a toast and sends the selfie-uploaded event.
 */
package com.veldatra.cam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.veldatra.cam.R;
import com.veldatra.cam.managers.EventsManager;

public class LeaderActivity extends AppCompatActivity {
    private Toolbar compatToolbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader);

        // Fills compatToolbar, which setSupportActionBar and the title lookup below both need.
        bindActivity();

        setSupportActionBar(compatToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.action_bar_back);
        ((TextView) compatToolbar.findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.winnersWeekLabel));

        // The recycler is looked up by id, but no adapter or layout manager is set on it.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_leaderboard);

    }

    /**
     * Starts StartActivityNew, then finishes as usual.
     */
    @Override
    public void finish() {
        Intent leaderIntent = new Intent(this, StartActivityNew.class);
        startActivity(leaderIntent);
        super.finish();
    }

    /**
     * Refresh shows a toast and sends the selfie-uploaded event. Every other item goes through
     * finish, which opens StartActivityNew and closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            Toast.makeText(LeaderActivity.this, "Refresh selected", Toast.LENGTH_SHORT).show();
            EventsManager.notifySelfieUploaded();
        } else {
            finish();
        }


        return true;
    }

    private void bindActivity() {
        compatToolbar = (Toolbar) findViewById(R.id.toolbar);
    }
}
