/*
 * A ViewPager with an inline FragmentPagerAdapter holds exactly two pages, first
 * FirstTutorialFragment and then SecondTutorialFragment.
 */
package com.veldatra.cam.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.fragment.FirstTutorialFragment;
import com.veldatra.cam.ui.fragment.SecondTutorialFragment;

/**
 * First-run tutorial: its two pages side by side; each page's next button closes it.
 */
public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ((ViewPager) findViewById(R.id.tutorial_pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the first page; any other position gives the second.
                return position == 0 ? new FirstTutorialFragment() : new SecondTutorialFragment();
            }

            @Override
            public int getCount() {
                // Must match the pages getItem can build.
                return 2;
            }
        });
    }
}
