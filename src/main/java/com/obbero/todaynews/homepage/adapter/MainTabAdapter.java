package com.obbero.todaynews.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.base.BaseFragment;

import java.util.ArrayList;

/**
 * 首页底部各标签页的适配器.
 */
public class MainTabAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> mFragments;

    public MainTabAdapter(ArrayList<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
