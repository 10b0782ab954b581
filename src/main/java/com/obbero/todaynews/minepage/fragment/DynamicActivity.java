/*
 * Shows the current user's content in swipeable tabs, each a PersonalFragment created with a
 * content-type number and the current user's id. The screen title and whether a fifth tab appears
 * come from the launching extras. The tab set depends on CertificationId, so the extras have to be
 * read before setViewPagerAndTabLayout builds the pager.
 */
package com.obbero.todaynews.minepage.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.obbero.todaynews.send.UserController;

import java.util.ArrayList;

public class DynamicActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Holds one title per fragment, in the same order as the fragments.
     */
    private String[] titles;
    private int mTargetUserId;
    /**
     * A value of 1 or 4 adds the fifth tab; any other value gives four tabs.
     */
    private int CertificationId;
    private boolean openSecondTab;
    private String name;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing extras fall back to defaults: CertificationId 0 gives four tabs, an empty name
        // gives an empty title, and a missing tag opens the first tab.
        CertificationId = extras.getInt("CertificationId", 0);
        name = extras.getString("name", "");
        openSecondTab = extras.getBoolean("tag");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dynamic_activity;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Integer.parseInt throws NumberFormatException if the stored user id is not a plain
        // integer string.
        mTargetUserId = Integer.parseInt(UserController.getCurrentUserInfo().getUserId());
        // The title text shown is the name extra.
        initTitle(true, true, false, false, false, R.drawable.login_left, name, -1, "", "");
        registBack();
        setViewPagerAndTabLayout();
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

    // 初始化标签页
    private void setViewPagerAndTabLayout() {
        // The tabs are built only once; if an adapter is already set, the call does nothing.
        if (vpContent.getAdapter() == null) {
            final ArrayList<BaseFragment> fragments = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putInt("targetUserId", mTargetUserId);
            // Fragment order fixes tab order and must match the titles array entry for entry.
            // Types 2, 3, 7 and 1 go with the first four titles, and type 5, when added, goes with
            // the fifth.
            fragments.add(PersonalFragment.newInstance(2, mTargetUserId));
            fragments.add(PersonalFragment.newInstance(3, mTargetUserId));
            fragments.add(PersonalFragment.newInstance(7, mTargetUserId));
            fragments.add(PersonalFragment.newInstance(1, mTargetUserId));
            if (CertificationId == 1 || CertificationId == 4) {
                titles = new String[]{
                        "小视频", "同城圈", "视频", "文章", "公告"
                };
                fragments.add(PersonalFragment.newInstance(5, mTargetUserId));
            } else {
                titles = new String[]{
                        "小视频", "同城圈", "视频", "文章"
                };
            }

            // Keeps every tab's fragment alive; for example, 5 tabs give a limit of 5.
            vpContent.setOffscreenPageLimit(fragments.size());
            vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public BaseFragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }
            });
            // The "tag" extra opens the second tab instead of the first.
            if (openSecondTab) {
                vpContent.setCurrentItem(1);
            } else {
                vpContent.setCurrentItem(0);
            }
            // Linked last so the tab strip is built from the finished adapter and the chosen
            // current page.
            tabLayout.setViewPager(vpContent);
        }

    }

}
