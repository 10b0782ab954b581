package com.obbero.todaynews.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.base.BaseFragment;

import java.util.ArrayList;

/**
 * 首页底部各标签页的适配器; with titles it also feeds a tab strip.
 */
public class MainTabAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> mFragments;
    private String[] mTitles;

    public MainTabAdapter(ArrayList<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
    }

    public MainTabAdapter(ArrayList<BaseFragment> fragments, String[] titles, FragmentManager fm) {
        this(fragments, fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null ? null : mTitles[position];
    }
}
