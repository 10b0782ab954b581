/*
 * Builds a two-page tabbed pager of one user's follow lists. getBundleExtras reads the starting
 * tab and the target user id. initViewsAndEvents swaps a missing id for the logged-in user's id
 * and creates both list fragments for that same id. It then selects the starting page and only
 * after that attaches the tab strip.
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
import com.obbero.todaynews.minepage.view.fragment.AttentionListFragment;
import com.obbero.todaynews.minepage.view.fragment.AttentionToListFragment;
import com.obbero.todaynews.send.UserController;

import java.util.ArrayList;

/**
 * A user's following (关注) and fans (粉丝) lists as two tabs. Extras: "From" (3 opens 关注,
 * 1 opens 粉丝) and "mTargetUserId" (absent = the current user). Callers refresh on any result.
 */
public class MyAttention extends BaseActivity {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    private int from;
    private int mTargetUserId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Defaults to 3 when absent. Any value other than 1 ends on the first tab, as the
        // setCurrentItem call below shows.
        from = extras.getInt("From", 3);
        // -1 marks an absent id. Any id of 0 or less is treated the same way in
        // initViewsAndEvents.
        mTargetUserId = extras.getInt("mTargetUserId", -1);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tab_pager;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, false, false, false, false, R.drawable.login_left, null, -1, null, null);
        registBack();
        if (mTargetUserId <= 0) {
            // The stored user id is a string, so parseInt needs it to be a plain decimal integer;
            // for example, "1024" becomes 1024. getCurrentUserInfo must return a user at this
            // point.
            mTargetUserId = Integer.parseInt(UserController.getCurrentUserInfo().getUserId());
        }
        // queryType "2" (AttentionToListFragment) lists whom the user follows, "1" the fans.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(AttentionToListFragment.newInstance(mTargetUserId));
        fragments.add(AttentionListFragment.newInstance(mTargetUserId));
        String[] titles = {"关注", "粉丝"};
        // Both pages stay attached, so switching between 关注 and 粉丝 does not rebuild either list.
        vpContent.setOffscreenPageLimit(fragments.size());
        vpContent.setAdapter(new MainTabAdapter(fragments, titles, getSupportFragmentManager()));
        // A from of 1 selects index 1 (粉丝). The default 3, or any other value, selects index 0
        // (关注). It is set before setViewPager, so the tab strip starts on the page already chosen.
        vpContent.setCurrentItem(from == 1 ? 1 : 0);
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
