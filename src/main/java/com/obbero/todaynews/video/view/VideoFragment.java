/*
 * Hosts the video tabs in a ViewPager linked to a SlidingTabLayout. The pager is built on first
 * visibility. Each page is a VideoDetailFragment whose type comes from its position, and the pager
 * opens on the middle tab.
 */
package com.obbero.todaynews.video.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.R;

/**
 * 视频
 */

public class VideoFragment extends BaseFragment {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Page titles by position; their count also sets the number of pages and the offscreen limit.
     */
    String[] mTitles = {"关注", "发现", "同城"};

    public static VideoFragment newInstance() {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions map to types as 0 to 3, 1 to 1 and 2 to 2; any other position would
                // get type 1.
                int type = 1;
                switch (position) {
                    case 0:
                        type = 3;
                        break;
                    case 1:
                        type = 1;
                        break;
                    case 2:
                        type = 2;
                        break;
                }
                // Each position gets a new fragment carrying its type in its arguments.
                return VideoDetailFragment.newInstance(type);
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // With a limit equal to the page count, every tab stays alive once created instead of
        // being destroyed when off screen.
        vpContent.setOffscreenPageLimit(mTitles.length);
        tabLayout.setViewPager(vpContent);
        // Opens on position 1, the type-1 tab.
        vpContent.setCurrentItem(1);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_video;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
