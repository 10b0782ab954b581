/*
 * Builds the 我的收藏 pager from three fragments. There are two MyCollectionFragment instances, which
 * differ only in their type argument, and one CollectionBusinessFragment. They are labelled by a
 * parallel title array and shown through a SlidingTabLayout attached last.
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
import com.obbero.todaynews.minepage.view.fragment.CollectionBusinessFragment;
import com.obbero.todaynews.minepage.view.fragment.MyCollectionFragment;

import java.util.ArrayList;

/**
 * 我的收藏: collected content (type 1), small videos (type 2) and merchants, one tab each. No extras.
 */
public class MyCollect extends BaseActivity {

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
        initTitle(true, true, false, false, false, R.drawable.login_left, "我的收藏", -1, null, null);
        registBack();
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Index 0 is paired with title "内容" and type 1; index 1 with "小视频" and type 2. Reordering
        // these lines needs the titles reordered too.
        fragments.add(MyCollectionFragment.newInstance(1));
        fragments.add(MyCollectionFragment.newInstance(2));
        // The merchant tab uses a different fragment class with no argument, so it must stay
        // aligned with the third title.
        fragments.add(CollectionBusinessFragment.newInstance());
        String[] titles = {"内容", "小视频", "商家"};
        // With the limit at 3, every tab keeps its page. Jumping from 内容 to 商家 therefore does not
        // tear down the first list.
        vpContent.setOffscreenPageLimit(fragments.size());
        vpContent.setAdapter(new MainTabAdapter(fragments, titles, getSupportFragmentManager()));
        // The tab strip reads pages and titles from the pager's adapter, so it is attached only
        // after setAdapter.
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
