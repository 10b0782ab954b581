/*
 * Lists merchants for one business category and city, ten per page, with pull-to-refresh and
 * load-more paging. Title, city code and category id come from the extras. initViewsAndEvents sets
 * up the refresh layout, then initData builds the adapter and loads page 1 with a loading dialog.
 * Tapping an item opens the merchant's URL in WebViewDetial, and an item child click toggles the
 * user's collection state for that merchant on the server. The shared pageIndex field holds the
 * next page to request and moves forward only after a successful reply.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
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

public class BusinessActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Extra keys. BUSINESS_ID must be put as an int, because it is read with getInt.
     */
    public static final String CITYCODE = "cityCode";
    //标题
    public static final String TITLE = "title";
    public static final String BUSINESS_ID = "business_id";
    private String title;
    private String cityCode;
    private String business_id;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private BusinessAdapter businessAdapter;
    /**
     * Next page to fetch. It is set to 1 on refresh and to the received page plus one after each
     * successful reply.
     */
    private int pageIndex;
    /**
     * Replaced by the server's page-one list on refresh; item clicks read merchants from it by
     * position.
     */
    private List<CircleModel.MerchantBean> list;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        title = extras.getString(TITLE);
        cityCode = extras.getString(CITYCODE);
        // A missing id reads as 0, so the request then sends "0".
        business_id = String.valueOf(extras.getInt(BUSINESS_ID));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_business;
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
        initTitle(true, true, false,
                false, false, R.drawable.login_left,
                title, -1, "", "");
        registBack();
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        swipeRefresh.setOnRefreshListener(this);
        initData();
    }

    private void initData() {
        list = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        businessAdapter = new BusinessAdapter(R.layout.rv_item_circle_business, list);
        businessAdapter.setOnLoadMoreListener(this, rvList);
        businessAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                collection(position);
            }
        });
        businessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleModel.MerchantBean merchantBean = list.get(position);
                WebViewDetial.startActivity(mContext, merchantBean.getMurl(), merchantBean.getTitle());
            }
        });
        rvList.setAdapter(businessAdapter);
        rvList.setItemAnimator(new NoAlphaItemAnimator());
        // Initial load runs in refresh mode (page 1) with the loading dialog; later refreshes and
        // load-mores skip the dialog.
        getData(true, true);
    }

    private void collection(final int position) {
        final CircleModel.MerchantBean merchantBean = list.get(position);
        String operFlag;
        // Any non-zero collection state counts as collected, so the request asks to remove it
        // ("2"); 0 asks to add it ("1").
        if (merchantBean.getIsCollection() == 0) {//收藏
            //收藏
            operFlag = "1";
        } else {
            //取消收藏
            operFlag = "2";
        }
        // Final copy so the callback knows which operation it sent.
        final String operTag = operFlag;
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryCollectionInfo("1", UserController.getCurrentUserInfo().getUserId(),
                merchantBean.getId(), operFlag, 3), new RxSubscriber<String>(mContext) {
            @Override
            public void onStart() {
                showL();
            }

            @Override
            protected void _onNext(String s) {
                hideL();
                // Local state changes only after the server confirms: "1" marks the merchant as
                // collected (1), "2" as not collected (0), and only that row is redrawn.
                merchantBean.setIsCollection("1".equals(operTag) ? 1 : 0);
                businessAdapter.notifyItemChanged(position);
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));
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

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 without the dialog, since the refresh spinner already
        // shows progress.
        getData(true, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load more requests the current pageIndex, which is n+1 after n successful pages.
        getData(false, false);
    }

    private void getData(boolean isRefresh, final boolean isShowDialog) {
        if (isRefresh) {
            pageIndex = 1;
        }
        // The reply is handled as the page it asked for, even if a refresh reset pageIndex meanwhile.
        final int page = pageIndex;
        // Each page holds 10 merchants, and pageIndex is sent as the requested page number.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryMerchantContent(business_id,
                UserController.getCurrentUserInfo().getUserId(), cityCode, pageIndex, 10),
                new RxSubscriber<List<CircleModel.MerchantBean>>(mContext) {
                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            showL();
                        }
                    }

                    @Override
                    protected void _onNext(List<CircleModel.MerchantBean> merchantBeanList) {
                        hideL();
                        // Page 1 replaces the list and ends the refresh. Later pages are passed to
                        // loadmoreComplete as only the new items.
                        if (page == 1) {
                            list = merchantBeanList;
                            LoadDataUtil.refreshComplete(businessAdapter, list, swipeRefresh);
                        } else {
                            LoadDataUtil.loadmoreComplete(businessAdapter, merchantBeanList, swipeRefresh);
                        }
                        // Example: a reply for page 2 sets pageIndex to 3, so the next load more
                        // requests page 3.
                        pageIndex = page + 1;
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                        // On failure both the refresh spinner and the load-more footer are reset.
                        // pageIndex stays the same, so a retry asks for the same page.
                        swipeRefresh.setRefreshing(false);
                        businessAdapter.loadMoreFail();
                    }
                }));
    }


}
