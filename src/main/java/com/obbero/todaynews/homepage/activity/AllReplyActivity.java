/*
 * Shows one comment, taken from the launching Intent, with two reply lists under it (hot and all),
 * and lets a logged-in user like the comment or a reply, open a poster's profile, and publish a
 * reply. initViewsAndEvents reads the ids, fills the header through initcomment, and then initData
 * sends two requests whose results each build a RecyclerView with an AllCommentAdapter. Tapping a
 * row's reply control stores falg, replyPosition and list, and inithuifu uses them to choose
 * between replying to that row and adding a reply to the comment itself. A successful like on a
 * reply, or a published reply, calls initData again to rebuild both lists.
 */
package com.obbero.todaynews.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.adapter.AllCommentAdapter;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.widget.NoAlphaItemAnimator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryAllCommentBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class AllReplyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tvreplyCnt)
    TextView tvreplyCnt;
    @BindView(R.id.rv_remen)
    RecyclerView rvRemen;
    @BindView(R.id.rv_all)
    RecyclerView rvAll;
    @BindView(R.id.textView)
    EditText editcomment;
    @BindView(R.id.iv_huifu)
    ImageView ivHuifu;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_hot_comment)
    TextView tvHotComment;
    @BindView(R.id.tv_all_comment)
    TextView tvAllComment;
    /**
     * Id of the comment shown in the header, or 0 when the extra is absent; it is the like target
     * in the header, the parent id for both kinds of reply and the key for both list queries.
     */
    private int commentId;
    /**
     * Author of the header comment; a publish with falg not 1 is refused when it equals the
     * current user id, and the header avatar opens this user's profile.
     */
    private int targetUserId;
    /**
     * Header like count and like state (1 liked, 0 not), seeded from extras and changed only after
     * the server accepts a like or unlike.
     */
    private int likeCnt;
    private int isLike;
    /**
     * Reply target mode. 1 means the next publish replies to the row at replyPosition in list;
     * any other value replies to the comment itself. It is reset to 0 only after a successful
     * reply, so after a failure the next publish still targets the same row.
     */
    private int falg;
    /**
     * Index into list of the row tapped for a reply; only meaningful while falg is 1.
     */
    private int replyPosition;
    /**
     * Holds whichever list (hot or all) the reply target was tapped in, so replyPosition indexes
     * the same list that set it.
     */
    List<QueryAllCommentBean> list = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_allreply;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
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
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, false, R.drawable.login_left, "全部回复", -1, "", "");
        registBack();
        Intent intent = getIntent();
        // Both ids default to 0 when the extra is missing, so a launch without them queries
        // comment 0.
        commentId = intent.getIntExtra("commentId", 0);
        targetUserId = intent.getIntExtra("targetUserId", 0);
        // The header is filled from extras before the lists are requested, so it shows even if
        // both requests fail.
        initcomment();
        initData();

        initListener();
    }

    private void initListener() {
        tvPublish.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                // Publishing and opening profiles are gated by UIUtils.isLogin, so inithuifu can
                // assume a current user exists.
                if (UIUtils.isLogin(mContext)) {
                    inithuifu();
                }
                break;
            case R.id.iv_avatar:
                if (UIUtils.isLogin(this)) {
                    Bundle bundle=new Bundle();
                    bundle.putInt("targetUserId",targetUserId);
                    readyGo(PersonalDetailsPageActivity.class,bundle);
                }
                break;
        }
    }

    private void initcomment() {
        Intent intent = getIntent();
        String createTime=intent.getStringExtra("createTime");
        String content=intent.getStringExtra("content");
        String nickName=intent.getStringExtra("nickName");
        String headImg=intent.getStringExtra("headImg");
        isLike = intent.getIntExtra("isLike", 0);
        // This re-reads the Intent rather than using the local intent, but both come from the same
        // getIntent.
        likeCnt=getIntent().getIntExtra("likeCnt",0);
        int commentCnt = intent.getIntExtra("commentCnt", 0);
        GlideUtils.loadCircle(mContext, UIUtils.getFileUrl(headImg),ivAvatar);
        tvName.setText(nickName);
        tvLikeCount.setText(String.valueOf(likeCnt));
        tvLikeCount.setSelected(isLike==1);
        tvContent.setText(content);
        tvTime.setText(createTime);
        tvreplyCnt.setText(String.valueOf(commentCnt));

        // Like toggle for the header comment, sent with commentId as the liked id.
        tvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isLogin(mContext)) {
                    showL();
                    // The request is chosen from the current state: isLike 0 gives flag 1 (like),
                    // anything else gives flag 2 (unlike); for example, likeCnt 5 with isLike 0
                    // becomes 6 and selected after success.
                    int flag = (isLike == 0) ? 1 : 2;
                    addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryRecordLike("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + commentId, "2", flag, UIUtils.signStr("queryRecordLike")), new RxSubscriber<String>(mContext) {
                        @Override
                        protected void _onNext(String s) {
                            hideL();
                            // State and labels change only in _onNext, so a failed request leaves
                            // the count and selection as they were.
                            if (flag == 1) {
                                likeCnt++;
                                isLike = 1;
                            } else {
                                likeCnt--;
                                isLike = 0;
                            }
                            tvLikeCount.setText(String.valueOf(likeCnt));
                            tvLikeCount.setSelected(isLike == 1);
                        }

                        @Override
                        protected void _onError(String message) {
                            hideL();
                        }
                    }));
                }
            }
        });


    }

    private void initData() {
        showL();
        // When no user is logged in, the user id argument is null, so the lists still load for
        // guests.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryHotComment("1", "" + commentId,UIUtils.isUserNull()?null:"" + UserController.getCurrentUserInfo().getUserId(), UIUtils.signStr("queryHotComment")), new RxSubscriber<List<QueryAllCommentBean>>(mContext) {
            @Override
            protected void _onNext(List<QueryAllCommentBean> queryAllCommentBean) {
                hideL();
                initremenRecycle(queryAllCommentBean);
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));
        // The two requests are independent; each hides the loading view on its own result, and
        // they may finish in either order.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryAllComment("1", "" + commentId, !UIUtils.isUserNull()?"" + UserController.getCurrentUserInfo().getUserId():null, "10", "1", UIUtils.signStr("queryAllComment")), new RxSubscriber<List<QueryAllCommentBean>>(mContext) {
            @Override
            protected void _onNext(List<QueryAllCommentBean> queryAllCommentBean) {
                hideL();
                initallRecycle(queryAllCommentBean);
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));
    }


    /**
     * Builds the hot list; every like or reply success calls this again through initData with a
     * fresh adapter that replaces the old one.
     */
    private void initremenRecycle(List<QueryAllCommentBean> listbean) {
        // The label is only ever made visible here, never hidden, so it keeps its last state if a
        // reload returns an empty or null list.
        if (listbean!=null&&listbean.size()>0) {
            tvHotComment.setVisibility(View.VISIBLE);
        }
        AllCommentAdapter allCommentAdapter = new AllCommentAdapter(mContext, listbean);
        rvRemen.setLayoutManager(new LinearLayoutManager(mContext));
        rvRemen.setItemAnimator(new NoAlphaItemAnimator());
        rvRemen.setAdapter(allCommentAdapter);
        allCommentAdapter.ItemViewSetOnclick(new AllCommentAdapter.ItenViewInterface() {
            @Override
            public void onclick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_avatar:
                        if (UIUtils.isLogin(mContext)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("targetUserId", listbean.get(position).getCuserId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }
                        break;
                    case R.id.like_count:
                        if (UIUtils.isLogin(mContext)) {
                            initCommentzan(view, position, listbean);
                        }
                        break;
                    case R.id.huifu:
                        // Records the reply target; list points at this same listbean so
                        // replyPosition indexes the list the tap came from, even if the all list
                        // set it before.
                        falg = 1;
                        replyPosition = position;
                        list = listbean;
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            // toggleSoftInput flips the keyboard, and the edit field takes focus
                            // so typed text lands in the reply box.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            editcomment.requestFocus();
                            editcomment.setFocusable(true);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Same wiring as initremenRecycle, but for the all list and its label.
     */
    private void initallRecycle(List<QueryAllCommentBean> listbean) {
        if (listbean!=null&&listbean.size()>0) {
            tvAllComment.setVisibility(View.VISIBLE);
        }
        AllCommentAdapter allCommentAdapter = new AllCommentAdapter(mContext, listbean);
        rvAll.setLayoutManager(new LinearLayoutManager(mContext));
        rvAll.setItemAnimator(new NoAlphaItemAnimator());
        rvAll.setAdapter(allCommentAdapter);
        allCommentAdapter.ItemViewSetOnclick(new AllCommentAdapter.ItenViewInterface() {
            @Override
            public void onclick(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_avatar:
                        if (UIUtils.isLogin(mContext)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("targetUserId", listbean.get(position).getCuserId());
                            readyGo(PersonalDetailsPageActivity.class, bundle);
                        }
                        break;
                    case R.id.like_count:
                        if (UIUtils.isLogin(mContext)) {
                            initCommentzan(view, position, listbean);
                        }
                        break;
                    case R.id.huifu:
                        // A tap here overwrites any target chosen in the hot list; the last tap
                        // wins.
                        falg = 1;
                        replyPosition = position;
                        list = listbean;
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            editcomment.requestFocus();
                            editcomment.setFocusable(true);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Likes or unlikes the reply at position in listbean; on success it updates that bean's count
     * and flag, then reloads both lists from the server.
     */
    private void initCommentzan(View view, int position, List<QueryAllCommentBean> listbean) {
        QueryAllCommentBean data = listbean.get(position);
        // Same rule as the header: isLike 0 sends flag 1, otherwise flag 2; a reply with likeCnt 3
        // and isLike 1 becomes 2 and isLike 0.
        int flag = (data.getIsLike() == 0) ? 1 : 2;
        showL();
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryRecordLike("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + data.getId(), "2", flag, UIUtils.signStr("queryRecordLike")), new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String s) {
                hideL();
                int count = data.getLikeCnt();
                if (flag == 1) {
                    count++;
                    data.setIsLike(1);
                } else {
                    count--;
                    data.setIsLike(0);
                }
                data.setLikeCnt(count);
                // The reload rebuilds both adapters, so the bean edits above are replaced by
                // server data once it arrives.
                initData();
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    /**
     * Sends the typed text: empty text shows a prompt; falg 1 replies to the stored row through
     * replyComment; otherwise addComment posts a reply to the comment itself.
     */
    private void inithuifu() {
        String comment = editcomment.getText().toString();
        if (StringUtils.isEmpty(comment)) {
            tip("请输入评论内容");
        } else if (falg == 1) {
            // Self replies are refused by comparing the row author's id, as a decimal string, with
            // the current user id; nothing is sent in that case.
            if (String.valueOf(list.get(replyPosition).getCuserId()).equals(UserController.getCurrentUserInfo().getUserId())) {
                tip("自己不能回复自己");
            } else {
                // The row's own id is sent together with commentId, so the reply is tied both to
                // the thread and to the row.
                addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).replyComment("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + commentId, "" + list.get(replyPosition).getId(), "2", comment, UIUtils.signStr("replyComment")), new RxSubscriber<String>(mContext) {
                    @Override
                    public void onStart() {
                        // onStart shows the loading view before the request runs, so every path
                        // that ends the request must call hideL.
                        showL();
                    }

                    @Override
                    protected void _onNext(String s) {
                        // Resetting falg makes the next publish target the comment itself unless
                        // another row is tapped.
                        falg = 0;
                        editcomment.setText(null);
                        initData();
                        hideL();
                        // Posted after the reload starts, so listeners of EVENT_REFRESH_ALLCOMMENT
                        // on the default EventBus learn that a reply was added.
                        EventBus.getDefault().post(new EventCenter(Constants.EVENT_REFRESH_ALLCOMMENT));
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
            }
        } else {
            // Without a row target, the check uses targetUserId, the header comment's author.
            if (String.valueOf(targetUserId).equals(UserController.getCurrentUserInfo().getUserId())) {
                tip("自己不能回复自己");
            } else {
                // The "0" argument here is the only difference in shape from replyComment's
                // parameters besides the missing row id.
                addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).addComment("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + commentId, "2", comment, "0", UIUtils.signStr("addComment")), new RxSubscriber<String>(this) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(String str) {
                            editcomment.setText(null);
                            initData();
                            hideL();
                            EventBus.getDefault().post(new EventCenter(Constants.EVENT_REFRESH_ALLCOMMENT));
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
            }
        }
    }

}
