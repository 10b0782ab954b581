/*
 * Searches merchants by keyword within a city and shows the results as a paged list with
 * pull-to-refresh, load-more, favoriting and opening a merchant's page. The keyword and city code
 * arrive as extras, and a non-empty incoming keyword starts a search as soon as the views are
 * ready. The search button replaces the keyword and restarts from page one. Every request goes
 * through getData, which resets or advances pageIndex, replaces the list on page one and appends
 * on later pages. Item clicks read the list field by adapter position, and a child-view click
 * toggles a merchant's favorite state through collection.
 */
package com.obbero.todaynews.homepage.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.minepage.fragment.adapter.BusinessAdapter;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;
import com.obbero.todaynews.widget.NoAlphaItemAnimator;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.circle.CircleModel;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class SearchBusinessActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.et_shuru)
    EditText etShuru;
    @BindView(R.id.iv_chacha)
    ImageView ivChacha;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Page to request next. A refresh sets it to 1 and each successful response increases it by
     * one, so a failed request leaves it on the same page for a retry.
     */
    private int pageIndex;
    /**
     * Backs the adapter when the adapter is built, and is replaced by each first-page response.
     * Both click handlers read it to find the merchant at a position.
     */
    private List<CircleModel.MerchantBean> list;
    /**
     * Current keyword. It comes from the CONTENT extra at start and is overwritten by the trimmed
     * input on each search button press, so later refresh and load-more calls reuse it.
     */
    private String content;
    private String cityCode;
    /**
     * Extra keys under which callers put the city code and keyword; getBundleExtras reads them
     * back.
     */
    public static final String CITYCODE = "cityCode";
    public static final String CONTENT = "content";
    private BusinessAdapter businessAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_business;
    }

    @Override
    protected void initViewsAndEvents() {
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        swipeRefresh.setOnRefreshListener(this);
        list = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        businessAdapter = new BusinessAdapter(R.layout.rv_item_circle_business, list);
        // Ties scrolling near the end of rvList to onLoadMoreRequested.
        businessAdapter.setOnLoadMoreListener(this, rvList);
        // A click on a child view of a row toggles that merchant's favorite state.
        businessAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                collection(position);
            }
        });
        businessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the merchant's page URL in WebViewDetial with its title as the bar text.
                CircleModel.MerchantBean merchantBean = list.get(position);
                WebViewDetial.startActivity(mContext, merchantBean.getMurl(), merchantBean.getTitle());
            }
        });
        rvList.setAdapter(businessAdapter);
        rvList.setItemAnimator(new NoAlphaItemAnimator());
        etShuru.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the box has text, so the icon hides itself once
                // it has emptied the field.
                if (StringUtils.isEmpty(s.toString())) {
                    ivChacha.setVisibility(View.GONE);
                } else {
                    ivChacha.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 搜索页带来的关键字直接搜索
        etShuru.setText(content);
        // A search starts only for a non-empty keyword; with none, the list stays empty until the
        // user searches.
        if (!StringUtils.isEmpty(content)) {
            getData(true, true);
        }
    }

    /**
     * Flips the favorite flag of the merchant at position. A current isCollection of 0 sends
     * operFlag "1", and any other value sends "2". On success the local flag becomes 1 for "1" and
     * 0 for "2", and only that row is redrawn; on error the flag stays as it was. Example: a
     * merchant with isCollection 0 is sent "1" and afterwards shows 1.
     */
    private void collection(int position) {
        CircleModel.MerchantBean merchantBean = list.get(position);
        final String operFlag = merchantBean.getIsCollection() == 0 ? "1" : "2";
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryCollectionInfo
                ("1", UserController.getCurrentUserInfo().getUserId(), merchantBean.getId(), operFlag, 3), new
                RxSubscriber<String>(mContext) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(String s) {
                        hideL();
                        merchantBean.setIsCollection("1".equals(operFlag) ? 1 : 0);
                        businessAdapter.notifyItemChanged(position);
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
    }

    @OnClick({R.id.iv_back, R.id.iv_chacha, R.id.kaishisearch})
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键
            case R.id.iv_back:
                this.finish();
                break;
            //删除文字
            case R.id.iv_chacha:
                etShuru.setText(null);
                break;
            //搜索按钮
            case R.id.kaishisearch:
                // Trimmed, so input made only of spaces counts as empty and is rejected below.
                content = etShuru.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    tip("请输入搜索内容");
                    return;
                }
                // Starts again from page one with the loading dialog, using the new keyword.
                getData(true, true);
                break;
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Stores the keyword and city code that getData and the initial search use.
        content = extras.getString(CONTENT);
        cityCode = extras.getString(CITYCODE);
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

    /**
     * Requests one page of 10 merchants for the current keyword and city. isRefresh restarts at
     * page 1, and isShowDialog decides whether a loading dialog appears on start. Page 1 replaces
     * the list and ends the refresh, later pages go to the adapter as a load-more result, and
     * pageIndex then moves forward by one. Example: a refresh loads page 1 and leaves pageIndex at
     * 2, so the next load-more asks for page 2.
     */
    private void getData(final boolean isRefresh, final boolean isShowDialog) {
        if (isRefresh) {
            pageIndex = 1;
        }
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).searchMerchant(
                content, UserController.getCurrentUserInfo().getUserId(), cityCode, pageIndex, 10),
                new RxSubscriber<List<CircleModel.MerchantBean>>(mContext) {
                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            showL();
                        }
                    }

                    @Override
                    protected void _onNext(List<CircleModel.MerchantBean> merchantBeen) {
                        hideL();
                        // Tests the page just loaded; pageIndex is increased only after this
                        // branch.
                        if (pageIndex == 1) {
                            list = merchantBeen;
                            LoadDataUtil.refreshComplete(businessAdapter, list, swipeRefresh);
                        } else {
                            LoadDataUtil.loadmoreComplete(businessAdapter, merchantBeen, swipeRefresh);
                        }
                        pageIndex++;
                    }

                    @Override
                    protected void _onError(String message) {
                        // Stops both the swipe spinner and the load-more footer so that neither
                        // stays stuck. pageIndex is not advanced.
                        hideL();
                        swipeRefresh.setRefreshing(false);
                        businessAdapter.loadMoreFail();
                    }
                }));
    }

    @Override
    public void onLoadMoreRequested() {
        // The load-more footer already gives feedback, so no dialog is shown.
        getData(false, false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh shows its own spinner, so the dialog is turned off while the list
        // restarts from page one.
        getData(true, false);
    }
}
