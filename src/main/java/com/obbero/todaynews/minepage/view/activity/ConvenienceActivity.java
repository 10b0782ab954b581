/*
 * Shows a tab strip with one pager page for each question category of one city. The city code
 * comes in through the extras and feeds the category request that initViewsAndEvents starts
 * through getData. On success, initTab builds a pager adapter that makes one QuestionChildFragment
 * for each category and links the tab layout to it. The right title icon opens
 * CommitQuestionActivity with the same city code, but only for a logged-in user.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.question.view.ui.activity.CommitQuestionActivity;
import com.obbero.todaynews.question.view.ui.fragment.QuestionChildFragment;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class ConvenienceActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;


    /**
     * Filled only by getBundleExtras and never changed later; it is null if the key is absent. The
     * same value goes to the category request, to every page fragment and to the commit screen, so
     * all of them work on one city.
     */
    private String cityCode;

    /**
     * One key serves two purposes: reading the incoming extras and writing the bundle sent to
     * CommitQuestionActivity.
     */
    public static final String CITYCODE = "cityCode";

    @Override
    protected void initViewsAndEvents() {
        registBack();
        initTitle(true, true, true, false, false, R.drawable.login_left, "便民信息", R.drawable.ic_convenience_release, null, null);
        getData();
    }


    /**
     * The loading indicator shows from start until either result arrives. On error it is hidden
     * and nothing else happens, so the pager keeps no adapter and stays blank, with no retry.
     */
    private void getData() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).questionLabel(cityCode), new RxSubscriber<List<QuerySysDictBean>>(mContext) {
            @Override
            public void onStart() {
                showL();
            }

            @Override
            protected void _onNext(List<QuerySysDictBean> querySysDictBeanList) {
                hideL();
                initTab(querySysDictBeanList);
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));
    }

    /**
     * Pages are created lazily through getItem, and position indexes the same list for the
     * fragment, the count and the title, which keeps them aligned. An empty list gives zero pages
     * and zero tabs.
     */
    private void initTab(final List<QuerySysDictBean> data) {

        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return QuestionChildFragment.newInstance(data.get(position).getId(), cityCode);
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return data.get(position).getName();
            }

        });
        // Setting the limit to the page count keeps every created page fragment alive instead of
        // dropping those far from the current tab. For example, 5 categories gives a limit of 5.
        vpContent.setOffscreenPageLimit(data.size());
        // This must follow setAdapter because the tab layout builds its tabs from the adapter's
        // count and getPageTitle.
        tabLayout.setViewPager(vpContent);

    }

    /**
     * If UIUtils.isLogin returns false, this handler launches nothing itself.
     */
    @OnClick(R.id.right_iv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_iv:
                // 判断是否登录
                if (UIUtils.isLogin(mContext)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(CITYCODE, cityCode);
                    readyGo(CommitQuestionActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_convenience;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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

    @Override
    protected void getBundleExtras(Bundle extras) {
        cityCode = extras.getString(CITYCODE);
    }
}
