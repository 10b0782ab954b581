/*
 * Shows a paged list of comments on one article or video, chosen by the rid and type extras, and
 * lets the user post a comment or toggle a like on one comment. getData requests ten comments per
 * page through RetrofitHelper and RxManager, then hands each reply to LoadDataUtil, either as a
 * new first page or as an appended page. Pull-to-refresh, the adapter's load-more callback and an
 * EventBus refresh event all go through getData and share pageIndex, the next page to request.
 * Posting and liking call the server first, and change the list or reload it only in the success
 * callback.
 */
package com.obbero.todaynews.homepage.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.adapter.NewsCommentAdapter;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;
import com.obbero.todaynews.widget.NoAlphaItemAnimator;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryCommentListBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class AllCommentActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TYPE = "type";
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_huifu)
    ImageView ivHuifu;
    @BindView(R.id.tv_publish)
    TextView tvPublish;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_pinglun)
    ImageView ivPinglun;

    private NewsCommentAdapter newsCommentAdapter;
    /**
     * Next page number to request. It starts at 0 but is set to 1 by the first getData(true, …)
     * from initData, and it moves forward by one only after a page is accepted.
     */
    private int pageIndex;
    private List<QueryCommentListBean> commentList;
    /**
     * Zero means an article and any other value means a video; getData and initzhuanfa send this
     * as target type "1" or "3".
     */
    private int type;
    private int rid;
    /**
     * commentFlag chooses the posting branch in initzhuanfa (1 posts against commentId, anything
     * else posts on rid) and is cleared after a successful reply post.
     */
    private int commentFlag, commentId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Missing extras default to 0, so a screen opened without them asks for comments of
        // article 0.
        type = extras.getInt(TYPE, 0);
        rid = extras.getInt("rid", 0);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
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
    protected int getContentViewLayoutID() {
        return R.layout.activity_allcomment;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        int eventCode = eventCenter.getEventCode();
        // Reloads from page 1 without the blocking dialog, so the list updates quietly when
        // another screen posts this event.
        if (eventCode == Constants.EVENT_REFRESH_ALLCOMMENT) {
            getData(true, false);
        }

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        initTitle(true, true, false, false, false, R.drawable.login_left, "全部评论", -1, "", "");
        initData();

        initlistener();

    }

    private void initData() {
        commentList = new ArrayList<QueryCommentListBean>();
        newsCommentAdapter = new NewsCommentAdapter(R.layout.item_recycler_comment, commentList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setItemAnimator(new NoAlphaItemAnimator());
        rvList.setAdapter(newsCommentAdapter);
        // The first load shows the dialog; later refreshes rely on the swipe spinner instead.
        getData(true, true);

    }

    private void initlistener() {
        registBack();
        tvPublish.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        newsCommentAdapter.setOnLoadMoreListener(this, rvList);
        newsCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter's click, so it indexes the same list the
                // adapter shows only while commentList and the adapter data are kept in step.
                QueryCommentListBean data = commentList.get(position);
                switch (view.getId()) {
                    case R.id.iv_avatar:
                        if (UIUtils.isLogin(mContext)) {
                            //头像详情
                            Bundle bundle = new Bundle();
                            bundle.putInt("targetUserId", data.getUserId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }
                        break;
                    case R.id.tvreplyCnt:
                    case R.id.tv_seeall:
                        //回复
                        if (UIUtils.isLogin(mContext)) {

                        }
                        // Copies every field the reply screen needs into the bundle, so that
                        // screen can draw the parent comment without fetching it again.
                        Bundle bundle = new Bundle();
                        bundle.putString("createTime", data.getCreateTime());
                        bundle.putString("content", data.getContent());
                        bundle.putString("nickName", data.getNickName());
                        bundle.putString("headImg", data.getHeadImg());
                        bundle.putInt("commentCnt", data.getCommentCnt());
                        bundle.putInt("likeCnt", data.getLikeCnt());
                        bundle.putInt("commentId", data.getCommentId());
                        bundle.putInt("targetUserId", data.getUserId());
                        bundle.putInt("isLike", data.getIsLike());
                        readyGo(AllReplyActivity.class, bundle);
                        break;
                    case R.id.tv_like_count:
                        //点赞
                        if (UIUtils.isLogin(mContext)) {
                            // The like toggle is sent only for a logged-in user; otherwise nothing
                            // happens here.
                            initCommentzan(position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                //发布评论
                if (UIUtils.isLogin(mContext))
                    initzhuanfa();
                break;

            default:
                break;
        }
    }

    private void initCommentzan(int position) {
        final QueryCommentListBean queryCommentListBean = commentList.get(position);
        // The server takes the target id as a string, so the int comment id is turned into one by
        // concatenation.
        String targetId = "" + queryCommentListBean.getCommentId();//评论的id
        // Maps the current like state to the action: isLike 0 gives 1 (like), and any other value
        // gives 2 (unlike).
        final int flag = queryCommentListBean.getIsLike() == 0 ? 1 : 2;//1点赞,2取消点赞
        showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryRecordLike(
                "1",    //版本号
                "" + UserController.getCurrentUserInfo().getUserId(),//用户ID
                targetId,//目标ID
                "2",//2评论 1文章
                flag, //1点赞,2取消点赞
                UIUtils.signStr("queryRecordLike")
        ), new RxSubscriber<String>(mContext) {

            @Override
            protected void _onNext(String s) {
                hideL();
                // Updates the count locally instead of reloading. For example, likeCnt 5 with
                // isLike 0 sends flag 1, and on success the item shows 6 with isLike 1; a second
                // tap sends flag 2 and brings it back to 5 and 0.
                int count = queryCommentListBean.getLikeCnt();
                //修改点赞按钮
                if (flag == 1) {
                    count += 1;
                    queryCommentListBean.setIsLike(1);
                } else {
                    count -= 1;
                    queryCommentListBean.setIsLike(0);
                }
                queryCommentListBean.setLikeCnt(count);
                // Redraws only the tapped row, so scroll position and the other rows are left
                // alone.
                newsCommentAdapter.notifyItemChanged(position);
            }

            @Override
            protected void _onError(String message) {
                // On failure the item is left unchanged, so the displayed state still matches the
                // last confirmed state.
                hideL();

            }
        }));

    }

    private void initzhuanfa() {
        String comment = etContent.getText().toString();
        // Empty input is rejected before any request, and the user gets a prompt instead.
        if (StringUtils.isEmpty(comment)) {
            tip("请输入评论内容");
            return;
        }
        if (commentFlag == 1) {
            showL();
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).addComment(
                    "1",    //版本号
                    "" + UserController.getCurrentUserInfo().getUserId(),//用户ID
                    "" + commentId,//评论ID
                    "2",//2评论 1文章
                    comment,//回复内容
                    "0",//普通发布
                    UIUtils.signStr("addComment")
            ), new RxSubscriber<String>(mContext) {

                @Override
                protected void _onNext(String s) {
                    hideL();
                    // Resetting the flag sends the next post back to the plain target branch
                    // below.
                    commentFlag = 0;
                    etContent.setText(null);
                    // Reloads from page 1 so the new comment appears in the server's order instead
                    // of being inserted locally.
                    getData(true, true);
                }

                @Override
                protected void _onError(String message) {
                    hideL();
                }
            }));
        } else {
            showL();
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(AllCommentActivity.this).addComment(
                    "1",    //版本号
                    "" + UserController.getCurrentUserInfo().getUserId(),//用户ID
                    "" + rid,//目标id
                    type == 0 ? "1" : "3",//1文章3视频
                    comment,//评论内容
                    "0",//普通发布
                    UIUtils.signStr("addComment")
            ), new RxSubscriber<String>(AllCommentActivity.this) {

                @Override
                protected void _onNext(String str) {
                    hideL();
                    etContent.setText(null);
                    // Restores the header to its default title after a successful post.
                    tvTitle.setText("全部评论");
                    getData(true, true);
                }

                @Override
                protected void _onError(String message) {
                    hideL();
                }
            }));
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1; the swipe spinner is the only progress shown.
        getData(true, false);

    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more asks for pageIndex as it stands, which is one past the last page accepted.
        getData(false, false);
    }

    /**
     * isRefresh resets to page 1, and isShowDialog adds the blocking dialog. Each reply is matched
     * against the page it was requested for before it is applied.
     */
    private void getData(final boolean isRefresh, boolean isShowDialog) {
        if (isRefresh)
            pageIndex = 1;
        // The page this request asks for; its reply counts only while that page is still awaited.
        final int page = pageIndex;
        if (isShowDialog)
            showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                .create(AllCommentActivity.this).queryCommentList(
                        "1",
                        UIUtils.isUserNull() ? null : "" + UserController.getCurrentUserInfo().getUserId(),//用户ID
                        String.valueOf(rid),//目标id
                        type == 0 ? "1" : "3",//1文章3视频
                        "10",//每页记录条数
                        String.valueOf(pageIndex),//第一页从1开始
                        UIUtils.signStr("queryCommentList")
                ), new RxSubscriber<List<QueryCommentListBean>>(AllCommentActivity.this) {

                    @Override
                    protected void _onNext(List<QueryCommentListBean> queryCommentListBean) {
                        hideL();
                        // A load-more overtaken by a refresh (pageIndex set back to 1) is dropped.
                        if (page != pageIndex) {
                            return;
                        }
                        // Page 1 replaces the whole list; any other page is handed over to be
                        // appended.
                        if (pageIndex == 1) {
                            commentList = queryCommentListBean;
                            LoadDataUtil.refreshComplete(newsCommentAdapter, commentList, swipeRefresh);
                        } else {
                            LoadDataUtil.loadmoreComplete(newsCommentAdapter, queryCommentListBean, swipeRefresh);
                        }
                        // Advanced only on success, so after an error the next load-more asks for
                        // the same page again.
                        pageIndex++;

                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                        // Both loading indicators are stopped so a failed refresh or load-more
                        // never leaves a spinner running, and loadMoreFail lets the adapter offer
                        // a retry.
                        swipeRefresh.setRefreshing(false);
                        newsCommentAdapter.loadMoreFail();
                    }
                }));

    }
}
