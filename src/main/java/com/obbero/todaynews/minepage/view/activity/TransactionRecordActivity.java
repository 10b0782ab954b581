/*
 * Builds the wallet record pager from two TransactionRecordFragment instances that differ only in
 * their type argument. A two-entry title array labels them, and a SlidingTabLayout is attached to
 * the pager once its adapter exists.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.base.BaseActivity;
import com.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.adapter.MainTabAdapter;
import com.obbero.todaynews.minepage.view.fragment.TransactionRecordFragment;

import java.util.ArrayList;

/**
 * 明细 of the wallet: income (type 0) and expenditure (type 1) records, one tab each. No extras.
 */
public class TransactionRecordActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tab_pager;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.login_left, "明细", -1, null, null);
        registBack();
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Page order and type go together: index 0 is type 0 under "收入", and index 1 is type 1
        // under "支出".
        fragments.add(TransactionRecordFragment.newInstance(0));
        fragments.add(TransactionRecordFragment.newInstance(1));
        // The titles array must list labels in the same order as the fragments added above.
        String[] titles = {"收入", "支出"};
        // A limit of 2 covers both pages, so swiping between income and expenditure keeps each
        // list alive.
        vpContent.setOffscreenPageLimit(fragments.size());
        vpContent.setAdapter(new MainTabAdapter(fragments, titles, getSupportFragmentManager()));
        // Attached after setAdapter because FlycoTabLayout takes its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(vpContent);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
