/*
 * Shows a paged, pull-to-refresh list of users for a target user, and lets the viewer open a row's
 * personal page or change the follow state from that row. Every getAttentionInfo request here
 * passes "2" as its fourth text argument, and the target id is kept as an int.
 * onGetAttentionSuccessful replaces or appends rows depending on the shared pageIndex and then
 * advances it, and onRefresh resets it to 1. Follow taps call queryFellowOrNot directly and flip
 * the row's isMutual flag on success. initdata must run before any request or click.
 */
package com.obbero.todaynews.minepage.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.presenter.Contract.MineAttentionContract;
import com.obbero.todaynews.minepage.presenter.MineAttentionPresenter;
import com.obbero.todaynews.minepage.view.adapter.AttentionToAdapter;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BaseMvpFragment;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineAttentionBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineDynamicAttentionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class AttentionToListFragment extends BaseMvpFragment implements MineAttentionContract.View,SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Bundle key under which newInstance stores the target user id and initdata reads it back.
     */
    private static final String MTARGETUSERID = "mTargetUserId";
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private MineAttentionPresenter mPresenter;
    /**
     * pageIndex is the next page to request: it starts at 1, rises after each success and returns
     * to 1 on refresh. mArrayList holds the rows read by position in the click handlers.
     */
    private List<MineAttentionBean> mArrayList; private int pageIndex = 1;
    /**
     * Kept as an int and turned into a String at each getAttentionInfo call.
     */
    private int mTargetUserId;
    private AttentionToAdapter mMyAttentionAdapter;

    /**
     * The id goes into the arguments bundle as an int, and initdata reads it back from there.
     */
    public static AttentionToListFragment newInstance(int mTargetUserId) {
        AttentionToListFragment fragment = new AttentionToListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MTARGETUSERID, mTargetUserId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void onFirstUserVisible() {
        // First load of page 1. Only this call passes true; refresh and load-more pass false.
        mPresenter.getAttentionInfo(true,"1",UserController.getCurrentUserInfo().getUserId(),"2", "10",String.valueOf(pageIndex),
               String.valueOf(mTargetUserId));
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registrPresenter() {
        // Kept in a field because the visibility, refresh and load-more callbacks call the
        // presenter directly.
        mPresenter = new MineAttentionPresenter(mContext,this);
        return mPresenter;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        swipeRefresh.setOnRefreshListener(this);
        // initdata sets mTargetUserId, mArrayList and the adapter, which later requests and clicks
        // rely on.
        initdata();
    }

    private void initdata() {
        // getArguments() is read without a null check, so the fragment must come from newInstance.
        mTargetUserId = getArguments().getInt(MTARGETUSERID);
        mArrayList = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mMyAttentionAdapter = new AttentionToAdapter(R.layout.item_myattentionto,mArrayList);
        // Reaching the end of the list calls onLoadMoreRequested on this fragment.
        mMyAttentionAdapter.setOnLoadMoreListener(this,rvList);
        rvList.setAdapter(mMyAttentionAdapter);
        mMyAttentionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // The details page opens only when UIUtils.isLogin returns true, and gets the
                    // tapped row's user id as targetUserId.
                    case  R.id.attentionto_portrait:
                        //查看他人的个人主页
                        if(UIUtils.isLogin(mContext)){
                            Bundle bundle = new Bundle();
                            bundle.putInt("targetUserId",mArrayList.get(position).getUserId());
                            readyGo(PersonalDetailsPageActivity.class,bundle);
                        }
                        break;
                    // The tapped view is passed along, and what happens depends on the row's
                    // isMutual value.
                    case R.id.payattentionto:
                        queryFellowOrNotDialog(view,position);
                        break;
                }
            }
        });
    }

    /**
     * When isMutual is 1, the user confirms in a dialog and queryFellowOrNot goes out with "2",
     * setting the row to 0 on success. Otherwise it goes out at once with "1" and the row becomes
     * 1. position is captured at tap time.
     */
    private void queryFellowOrNotDialog(final View view, final int position) {
        if (mArrayList.get(position).getIsMutual()==1){
            DialogUtils.showDialog(mContext,"", "确定取消关注吗？", new DialogUtils.OnClickListener() {
                @Override
                public void onPositive() {
                    // The loader is shown before the request is built, not in onStart, and is
                    // hidden in both _onNext and _onError.
                    showL();
                  addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                          .queryFellowOrNot("1",UserController.getCurrentUserInfo().getUserId()+"",
                          mArrayList.get(position).getUserId()+"","2", UIUtils.signStr("queryFellowOrNot")), new RxSubscriber<String>(mContext){

                      // Only a successful response changes isMutual and redraws the single row at
                      // position.
                      @Override
                      protected void _onNext(String s) {
                          hideL();
                          mArrayList.get(position).setIsMutual(0);
                          mMyAttentionAdapter.notifyItemChanged( position);
                      }

                      // On failure the row keeps its old isMutual value, so the button is
                      // unchanged.
                      @Override
                      protected void _onError(String message) {
                          hideL();
                      }
                  }));
                }

                @Override
                public void onNegative() {

                }
            });

        }else {
            // No confirmation in this branch; the loader appears and the request goes out
            // immediately.
            showL();
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                    .queryFellowOrNot("1",UserController.getCurrentUserInfo().getUserId()+"",mArrayList.get(position).getUserId()+"",
                            "1",UIUtils.signStr("queryFellowOrNot")), new RxSubscriber<String>(mContext){

                @Override
                protected void _onNext(String s) {
                    hideL();
                    mArrayList.get(position).setIsMutual(1);
                    mMyAttentionAdapter.notifyItemChanged( position);
                }

                @Override
                protected void _onError(String message) {
                    hideL();
                }
            }));

        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * With pageIndex 1, the result replaces mArrayList through refreshComplete; otherwise it is
     * appended through loadmoreComplete. pageIndex then rises, e.g. 1 to 2 after the first page
     * and 2 to 3 after the next.
     */
    @Override
    public void onGetAttentionSuccessful(List<MineAttentionBean> mineAttentionBeanList) {
        if (pageIndex==1){
            // Later taps by position read from this reassigned list.
            mArrayList = mineAttentionBeanList;
            LoadDataUtil.refreshComplete(mMyAttentionAdapter,mArrayList,swipeRefresh);
        }else {
            LoadDataUtil.loadmoreComplete(mMyAttentionAdapter,mineAttentionBeanList,swipeRefresh);
        }
        pageIndex ++;
    }

    /**
     * Shared by failed first loads, refreshes and load-mores: it stops the spinner, marks the
     * footer failed and leaves pageIndex as it is.
     */
    @Override
    public void onGetAttentionFailed(String message) {
        swipeRefresh.setRefreshing(false);
        mMyAttentionAdapter.loadMoreFail();
        tip(message);
    }

    @Override
    public void onDynamicSuccessful(List<MineDynamicAttentionBean> mineDynamicAttentionBeanList) {
    }

    @Override
    public void onDynaminFailed(String message) {
        tip(message);
    }

    @Override
    public void onAddOrCancelAttentionSuccessful(String addSuccess) {

    }

    @Override
    public void onAddOrCancelAttentionFailed(String addFailed) {

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next success replace the rows instead of appending.
        pageIndex = 1;
        mPresenter.getAttentionInfo(false,"1",UserController.getCurrentUserInfo().getUserId(),"2", "10",String.valueOf(pageIndex),
                String.valueOf(mTargetUserId));
    }

    @Override
    public void onLoadMoreRequested() {
        // pageIndex was already advanced by the last success, so it is sent unchanged.
        mPresenter.getAttentionInfo(false,"1",UserController.getCurrentUserInfo().getUserId(),"2", "10",String.valueOf(pageIndex),
                String.valueOf(mTargetUserId));
    }


}
