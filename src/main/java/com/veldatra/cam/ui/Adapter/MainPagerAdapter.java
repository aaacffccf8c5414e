/*
 * Supplies the three main pages: the user's own gallery, new selfies and the leaderboard, with
 * titles read from string resources. A fresh fragment is created each time the pager asks for a
 * page, and the gallery one is also kept so callers can reach it through getGalleryFragment.
 */
package com.veldatra.cam.ui.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.fragment.GalleryFragment;
import com.veldatra.cam.ui.fragment.LeaderboardFragment;
import com.veldatra.cam.ui.fragment.NewSelfiesFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

	private Context appContext;
	/**
	 * Set only when getItem(0) runs, so it stays null until the pager has requested page 0 and
	 * then points at the most recently created gallery page.
	 */
	private GalleryFragment galleryFragment;

	public MainPagerAdapter(Context appContext, FragmentManager fm) {
		super(fm);
		this.appContext = appContext;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment resultFragment = null;
		// Positions outside 0 to 2 return null; getCount keeps the pager within that range.
		if (position == 0) {
			galleryFragment = new GalleryFragment();
			resultFragment = galleryFragment;
		}else if(position == 1){
			resultFragment = new NewSelfiesFragment();
		}else if (position == 2) {
			resultFragment = new LeaderboardFragment();
		} 

		return resultFragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) {
			return appContext.getResources().getString(R.string.my_selfies);
		} else if(position == 1){
			return appContext.getResources().getString(R.string.new_selfies);
		}else if (position == 2) {
            return appContext.getResources().getString(R.string.all_selfies);
        } else {
			// Any position other than 0, 1 or 2 gets no title.
			return null;
		}
	}

	public GalleryFragment getGalleryFragment(){
		return galleryFragment;
	}

}
