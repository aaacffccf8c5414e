package com.veldatra.cam.ui.fragment.leaderboard;

import android.support.v4.app.Fragment;

/**
 * A page of a tabbed pager: it gives its tab title and reloads on refresh.
 */
public class TitleFrgament extends Fragment {

    public String getTitle() {
        return "";
    }

    public void refresh() {
    }
}
