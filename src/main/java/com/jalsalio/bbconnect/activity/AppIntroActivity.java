/*
 * Shows the intro slides and leaves them for the login screen. SliderPagerAdapter gives the
 * ViewPager its two fragments, and each page change goes through setControls to update the Skip
 * and Next buttons. Skip, and Next on the last slide, both end in launchLoginScreen. That method
 * saves the first-launch flag before it starts LoginActivity and closes the intro.
 */
package com.jalsalio.bbconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalsalio.bbconnect.BaseActivity;
import com.jalsalio.bbconnect.R;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;
import com.jalsalio.bbconnect.fragments.FirstSliderFragment;
import com.jalsalio.bbconnect.fragments.SecondSliderFragment;

/**
 * The intro SplashActivity opens on a first launch: two slides in a ViewPager with Skip and
 * Next. On the last slide Next reads Done; Skip or Done records the first launch and opens the
 * login screen.
 */
public class AppIntroActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView mTxtSkip, mTxtNext;
    /**
     * FirstSliderFragment and SecondSliderFragment.
     */
    private static final int SLIDE_COUNT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);
        init();
    }

    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            writeActivityName(this);
            mViewPager = findViewById(R.id.introViewPager);
            mTxtSkip = findViewById(R.id.txtIntroSkip);
            mTxtNext = findViewById(R.id.txtIntroNext);

            mViewPager.setAdapter(new SliderPagerAdapter(getSupportFragmentManager()));
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setControls(position);
                }
            });
            // The page listener only reports later page changes, so the first slide's labels and
            // Skip visibility are set here.
            setControls(0);

            mTxtSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchLoginScreen();
                }
            });
            mTxtNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On slide 0, next is 1, which is below SLIDE_COUNT (2), so the pager moves
                    // on. On slide 1, next is 2, so the login screen opens instead.
                    int next = mViewPager.getCurrentItem() + 1;
                    if (next < SLIDE_COUNT) {
                        mViewPager.setCurrentItem(next);
                    } else {
                        launchLoginScreen();
                    }
                }
            });
        } catch (Exception e) {
            Common.writelog("AppIntroActivity 78 :", e.getMessage(), this);
        }
    }

    /**
     * Next reads Done on the last slide, where Skip is hidden.
     */
    private void setControls(int position) {
        if (position == SLIDE_COUNT - 1) {
            mTxtNext.setText(R.string.app_intro_done);
            mTxtSkip.setVisibility(View.INVISIBLE);
        } else {
            mTxtNext.setText(R.string.app_intro_next);
            mTxtSkip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records that the intro was seen, so later launches go through the splash's checks, and
     * opens the login screen.
     */
    private void launchLoginScreen() {
        try {
            // Storing false makes isFirstTimeLaunch return false from now on, so the intro is not
            // shown again.
            Constant.setFirstTimeLaunch(AppIntroActivity.this, false);
            startActivity(new Intent(AppIntroActivity.this, LoginActivity.class));
            // Finishing removes the intro from the back stack, so pressing back on the login
            // screen does not return to the slides.
            finish();
            onClickAnimation();
        } catch (Exception e) {
            Common.writelog("AppIntroActivity 106 :", e.getMessage(), this);
        }
    }

    private class SliderPagerAdapter extends FragmentPagerAdapter {

        SliderPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible slide reaches the resumed state; the slide off
            // screen stays started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits positions to 0 and 1, so every position other than 0 is the second
            // slide.
            if (position == 0) {
                return new FirstSliderFragment();
            }
            return new SecondSliderFragment();
        }

        @Override
        public int getCount() {
            return SLIDE_COUNT;
        }
    }
}
