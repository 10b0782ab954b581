/*
 * Login host screen with two tabs, register and login, in a ViewPager tied to a SlidingTabLayout
 * and opened on the login tab. initViews builds both fragments once and keeps them in mFragments.
 * The adapter and the titles array both index by page position, so they must keep the same length
 * and order. getAgreementUrl fetches the service-clause URL and opens it in a web view, just as on
 * the email registration screen.
 */
package com.obbero.todaynews.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.live.activity.BaseLiveActivity;
import com.obbero.todaynews.live.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class LoginActivity extends BaseLiveActivity {

    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tablayout;
    /**
     * Index 0 is the register fragment and index 1 the login fragment, matching the titles array
     * and the setCurrentItem call.
     */
    private ArrayList<Fragment> mFragments;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initEvents() {
        // The back icon only finishes this activity.
        click(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests the "serviceClause" entry; the first result's value is opened as the page URL and
     * an empty list opens nothing.
     */
    private void getAgreementUrl() {
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(mContext).querySysDict("serviceClause", UIUtils.signStr("querySysDict")),
                new RxSubscriber<List<QuerySysDictBean>>(mContext) {

                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(List<QuerySysDictBean> querySysDictBean) {
                        hideL();
                        if (querySysDictBean != null && querySysDictBean.size() > 0) {
                            WebViewDetial.startActivity(mContext, querySysDictBean.get(0).getValue(), "服务条款");
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
    }

    @Override
    protected void initViews() {
        mFragments = new ArrayList<>();
        mFragments.add(RegisterFragment.newInstance());
        mFragments.add(LoginFragment.newInstance());
        final String[] titles = {"注册", "登录"};
        // A limit equal to the page count (2) keeps both fragments alive, so moving between tabs
        // keeps each page's entered text.
        vp_content.setOffscreenPageLimit(mFragments.size());
        // The adapter hands back the prebuilt instances instead of creating fragments per
        // position.
        vp_content.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are paired by position; a third fragment without a matching title would
                // throw ArrayIndexOutOfBoundsException.
                return titles[position];
            }
        });
        // Called after setAdapter because the tab layout reads its tab titles from the pager's
        // adapter.
        tablayout.setViewPager(vp_content);
        // Position 1 is the login fragment, so the screen opens on login and register sits one tab
        // to the left.
        vp_content.setCurrentItem(1);
    }
}
