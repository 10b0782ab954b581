/*
 * Shows one paged list of questions filtered by a label and city code taken from the fragment
 * arguments. The first time the fragment becomes visible it asks the presenter for page 1. In
 * querySuccess, page 1 goes to LoadDataUtil.refreshComplete and later pages go to
 * loadmoreComplete, and then pageIndex moves on; onRefresh resets it to 1 and onLoadMoreRequested
 * reuses it. Tapping a row opens the detail screen for a logged-in user and remembers that row, so
 * an EVENT_REFRESH_CONVENIENCE event from the event bus can remove it from the adapter.
 */
package com.obbero.todaynews.question.view.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.biz.BaseBiz;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.view.activity.ConvenienceDetailActivity;
import com.obbero.todaynews.question.presenter.Contract.QuestionListContract;
import com.obbero.todaynews.question.presenter.QuestionListPresenter;
import com.obbero.todaynews.question.view.ui.adapter.QuestionMainDetailsRCAdapter;
import com.obbero.todaynews.util.LoadDataUtil;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BaseMvpFragment;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.QuestionListBean;

public class QuestionChildFragment extends BaseMvpFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, QuestionListContract.View {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private QuestionMainDetailsRCAdapter detailsAdapter;
    private static String LABEL = "label";
    private static String CITYCODE = "cityCode";
    private String label;
    private String cityCode;
    private QuestionListPresenter mPresenter;
    /**
     * Next page to request. It starts at 1 and only goes up after a successful query.
     */
    private int pageIndex = 1;
    private List<QuestionListBean> list;
    /**
     * Adapter position of the row last opened for details, or -1 when there is none;
     * onEventComming reads it to remove that row.
     */
    private int detailPosition = -1;
    private int selectPosition;


    /**
     * The arguments travel in a Bundle so they are still there when the system re-creates the
     * fragment; initViewsAndEvents reads them back under the same keys.
     */
    public static QuestionChildFragment newInstance(String label, String cityCode) {
        QuestionChildFragment fragment = new QuestionChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString(LABEL, label);
        bundle.putString(CITYCODE, cityCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter registrPresenter() {
        // The presenter is stored in mPresenter as well as returned, because the query methods
        // below call it directly.
        mPresenter = new QuestionListPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        Bundle bundle = getArguments();
        label = bundle.getString(LABEL);
        cityCode = bundle.getString(CITYCODE);
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh starts disabled; queryFail is the place in this class that turns it on.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(this);
        list = new ArrayList<>();
        // The adapter is built over the same list instance that the click handler reads the qid
        // from.
        detailsAdapter = new QuestionMainDetailsRCAdapter(R.layout.rv_item_convenience_info, list);
        detailsAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(detailsAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                detailPosition = position;
                if(UIUtils.isLogin(mContext)){
                    Bundle bundle = new Bundle();
                    // The detail screen gets the question's qid under the key "rid".
                    bundle.putInt("rid", list.get(position).getQid());
                    readyGo(ConvenienceDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // pageIndex is still 1 here, so this loads the first page; the leading true flag is the
        // only argument that differs from the refresh and load-more calls.
        mPresenter.queryQuestionList(true, "1", BaseBiz.PAGESIZE, pageIndex, label, cityCode, UIUtils.signStr("queryQuestionList"));
    }

    @Override
    protected void onUserVisible() {
        // Clears the remembered row each time the fragment is shown again, so only an event that
        // arrives before this can remove it.
        detailPosition =-1;
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_refresh;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()){
            case Constants.EVENT_REFRESH_CONVENIENCE:
                // Removes only the row opened last. E.g. after tapping position 3, the event
                // removes item 3 and resets the marker, so a second event removes nothing.
                if(detailPosition > -1){
                    detailsAdapter.remove(detailPosition);;
                    detailPosition = -1;
                }
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes querySuccess take the replace branch instead of appending.
        pageIndex =1;
        mPresenter.queryQuestionList(false, "1", BaseBiz.PAGESIZE, pageIndex, label, cityCode, UIUtils.signStr("queryQuestionList"));
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.queryQuestionList(false, "1", BaseBiz.PAGESIZE, pageIndex, label, cityCode, UIUtils.signStr("queryQuestionList"));
    }

    @Override
    public void querySuccess(List<QuestionListBean> questionListBeanList) {
        // Page 1 replaces the data and any later page is appended. E.g. after pages 1 and 2
        // succeed, pageIndex is 3 and the next load-more asks for page 3.
        if(pageIndex == 1){
            list = questionListBeanList;
            LoadDataUtil.refreshComplete(detailsAdapter, list, swipeRefresh);
        }else{
            LoadDataUtil.loadmoreComplete(detailsAdapter, questionListBeanList, swipeRefresh);
        }
        pageIndex++;
    }

    @Override
    public void queryFail(String message) {
        // Ends the refresh as the success path does; a failed page can be asked for again.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
        // loadMoreFail puts BaseQuickAdapter's load-more footer into its failed state; pageIndex
        // is not advanced.
        detailsAdapter.loadMoreFail();
    }

    /**
     * The dictionary callbacks belong to the shared contract and are not used by this list.
     */
    @Override
    public void querySysDictSuccess(List<QuerySysDictBean> querySysDictBeanList) {

    }

    @Override
    public void querySysDictFail(String message) {

    }
}
