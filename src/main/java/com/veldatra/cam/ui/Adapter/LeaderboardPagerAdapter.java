/*
 * Hosts four leaderboard tabs whose fragments are built once in the constructor and kept for the
 * adapter's lifetime. Tab titles come from each fragment's own getTitle, and refresh forwards the
 * call to all four fragments in tab order.
 */
package com.veldatra.cam.ui.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldatra.cam.ui.fragment.leaderboard.DailyFragment;
import com.veldatra.cam.ui.fragment.leaderboard.NewFragment;
import com.veldatra.cam.ui.fragment.leaderboard.TitleFrgament;
import com.veldatra.cam.ui.fragment.leaderboard.TopFragment;
import com.veldatra.cam.ui.fragment.leaderboard.WeeklyFragment;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardPagerAdapter extends FragmentPagerAdapter {


	private List<TitleFrgament> fragmentList = new ArrayList<TitleFrgament>();
	private List<String> names = new ArrayList<String>();

	public LeaderboardPagerAdapter(FragmentManager fm) {
		super(fm);
		// The insertion order fixes the tab positions 0 to 3 noted on each line, and getCount
		// returns a fixed 4, so adding a tab means changing both places.
		fragmentList.add(new DailyFragment());//0
		fragmentList.add(new NewFragment());//1
		fragmentList.add(new WeeklyFragment());//2
		fragmentList.add(new TopFragment());//3


	}

	@Override
	public Fragment getItem(int i) {
		// Returns the same prebuilt instance on every call for a position.
		return fragmentList.get(i);
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragmentList.get(position).getTitle();
	}

	/**
	 * The four fragments are refreshed in order inside one try block, so a throw from any one
	 * skips the remaining ones and is swallowed without a trace.
	 */
	public void refresh(){
		try{
			fragmentList.get(0).refresh();
			fragmentList.get(1).refresh();
			fragmentList.get(2).refresh();
			fragmentList.get(3).refresh();
		}catch (Throwable tr){

		}

	}

}
