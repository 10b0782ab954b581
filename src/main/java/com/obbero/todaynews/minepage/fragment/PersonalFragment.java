/*
 * Shows a paged list of one user's content items, chosen by a type code and target user id read
 * from the fragment arguments. Taps on rows and their buttons lead to detail screens, like and
 * delete requests, the comment list and sharing. The presenter loads pages from onResume and on
 * load-more, and onGetContentSuccessful fills both the row list and a parallel VideoInfo list kept
 * at the same indexes as the adapter rows. selectPosition records the last tapped row for the
 * share callback and the removal event, and rid carries the shared item's id from the share tap to
 * the reward request after a WeChat Moments share.
 */
package com.obbero.todaynews.minepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.AllCommentActivity;
import com.obbero.todaynews.homepage.activity.NewsDetailsActivity;
import com.obbero.todaynews.homepage.activity.PhotoCollectionsActivity;
import com.obbero.todaynews.homepage.activity.ReportDetailActivity;
import com.obbero.todaynews.homepage.customView.HomeShareDialog;
import com.obbero.todaynews.homepage.customView.ShareEnum;
import com.obbero.todaynews.homepage.customView.SpacingDecoration;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.activity.VideoDetailActivity;
import com.obbero.todaynews.live.entity.Videos;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.presenter.Contract.MyPersonalContentContract;
import com.obbero.todaynews.minepage.presenter.MyPersonalContentPresenter;
import com.obbero.todaynews.minepage.view.activity.ConvenienceDetailActivity;
import com.obbero.todaynews.minepage.view.adapter.PersonalAdapter;
import com.obbero.todaynews.publicClass.RedPacketDialog;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.LoadDataUtil;
import com.obbero.todaynews.util.ShareSDKUtils;
import com.obbero.todaynews.video.view.SurfaceViewActivity;
import com.obbero.todaynews.widget.NoAlphaItemAnimator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BaseMvpFragment;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.base.ShareGetPrize;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.VideoInfo;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MyPersonalContentBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * 类描述：我的动态
 **/
public class PersonalFragment extends BaseMvpFragment implements MyPersonalContentContract.View, BaseQuickAdapter.RequestLoadMoreListener, HomeShareDialog.ShareItemClick, ShareSDKUtils.ShareCallback {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Bundle keys under which newInstance stores, and initViewsAndEvents reads back, the type and
     * the target user id.
     */
    private static String TYPE = "type";
    private static String TARGETUSERID = "targetUserId";

    private int type;
    private int targetUserId;
    /**
     * Next page number to request; it starts at 1 and onGetContentSuccessful increments it after
     * each successful load, so a value of 1 there means the result is a first page.
     */
    private int pageIndex = 1;
    private MyPersonalContentPresenter mPresenter;

    private List<MyPersonalContentBean> list;
    private PersonalAdapter adapter;
    /**
     * Holds one entry per row of list at the same index, so the video player can be handed this
     * whole list plus the tapped adapter position; every removal from the adapter must also remove
     * the same index here.
     */
    private List<VideoInfo> dataInfo;    //  视频数据源
    private HomeShareDialog shareDialog;

    /**
     * The values travel as arguments rather than fields, so they are read back in
     * initViewsAndEvents.
     */
    public static PersonalFragment newInstance(int type, int targetUserId) {
        PersonalFragment fragment = new PersonalFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(TARGETUSERID, targetUserId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        Bundle arguments = this.getArguments();
        // If either argument is absent it reads as 0.
        type = arguments.getInt(TYPE, 0);
        targetUserId = arguments.getInt(TARGETUSERID, 0);

        list = new ArrayList<>();
        dataInfo = new ArrayList<>();
        adapter = new PersonalAdapter(list, targetUserId);
        // Reaching the end of the list calls onLoadMoreRequested on this fragment.
        adapter.setOnLoadMoreListener(this, recyclerView);

        // Type 2 lays rows out two per line with 2dp spacing both ways; every other type uses a
        // single vertical column.
        if (type == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerView.addItemDecoration(
                    new SpacingDecoration(DensityUtils.dip2px(mContext, 2), DensityUtils.dip2px(mContext, 2), false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }

        recyclerView.setItemAnimator(new NoAlphaItemAnimator());

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored for onShareItemClick and the removal event handler, which both act on the
                // last tapped row.
                selectPosition = position;
                MyPersonalContentBean bean = list.get(position);

                // Dispatches on the row's adapter view type: 1 and 3 open the news detail, 2 the
                // full-screen video pager, 4 the photo gallery, 5 the video detail, 7 and 8 two
                // more detail screens; any other view type, such as 6, does nothing.
                switch (adapter.getItemViewType(position)) {
                    case 1:
                    case 3: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("rid", bean.getTargetId());
                        readyGo(NewsDetailsActivity.class, bundle);

                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(getActivity(), SurfaceViewActivity.class);
                        // Hands over the whole video list with the tapped position; this works
                        // because dataInfo holds one entry per row, so position 3 opens the fourth
                        // row's video.
                        intent.putExtra("data", (Serializable) dataInfo);
                        intent.putExtra("position", position);
                        startActivity(intent);
                        break;
                    }
                    case 4: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("rid", bean.getTargetId());
                        readyGo(PhotoCollectionsActivity.class, bundle);

                        break;
                    }
                    case 5: {
                        Bundle bundle = new Bundle();
                        // The video detail screen takes a Videos object, so the row's fields are
                        // copied over, with the row's targetId as its rid.
                        Videos videos = new Videos();
                        videos.setTitle(bean.getTitle());
                        videos.setCommentCnt(bean.getCommentCnt());
                        videos.setCoverImg(bean.getCoverImg());
                        videos.setHeadImg(bean.getHeadImg());
                        videos.setNickName(bean.getNickName());
                        videos.setReadCnt(bean.getReadCnt());
                        videos.setRid(bean.getTargetId());
                        videos.setVideo(bean.getVideo());

                        bundle.putSerializable("bean", videos);
                        readyGo(VideoDetailActivity.class, bundle);
                        break;
                    }
                    case 7: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("rid", bean.getTargetId());
                        readyGo(ConvenienceDetailActivity.class, bundle);
                        break;
                    }
                    case 8: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("rid", bean.getTargetId());
                        readyGo(ReportDetailActivity.class, bundle);
                        break;
                    }
                }

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectPosition = position;

                switch (view.getId()) {
                    case R.id.tv_like_count:
                        like(position);
                        break;
                    case R.id.iv_delete:
                        delete(position);
                        break;

                    case R.id.iv_share:
                        // Saved here because the share dialog's callbacks run later, and
                        // shareSuccess needs the id of the item being shared.
                        rid = list.get(position).getTargetId();

                        // The dialog is built on the first share tap and reused afterwards.
                        if (shareDialog == null) {
                            shareDialog = new HomeShareDialog(mContext, PersonalFragment.this);
                        }
                        shareDialog.show();
                        break;

                    case R.id.tv_comment_count: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("rid", list.get(position).getTargetId());
                        readyGo(AllCommentActivity.class, bundle);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param position
     */
    private void like(final int position) {
        // Sends a like or an unlike depending on the row's current isLike flag, and changes the
        // count and flag locally only after the server answers. Example: isLike 0 with likesCnt 5
        // sends flag 1, and success sets isLike to 1 and likesCnt to 6; any non-zero isLike sends
        // flag 2 and decrements instead.
        final MyPersonalContentBean data = list.get(position);

        int like = data.getIsLike();
        int flag = 2;
        if (like == 0) {
            flag = 1;
        } else {
            flag = 2;
        }
        final int finalFlag = flag;
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                .queryRecordLike("1", UserController.getCurrentUserInfo().getUserId(),
                        String.valueOf(data.getTargetId()), String.valueOf(1), finalFlag, UIUtils.signStr("queryRecordLike")), new RxSubscriber<String>(mContext) {
            @Override
            public void onStart() {
                showL();
            }

            @Override
            protected void _onNext(String response) {
                hideL();

                int likesCount = data.getLikesCnt();

                if (finalFlag == 1) {
                    likesCount++;
                    data.setIsLike(1);
                } else {
                    likesCount--;
                    data.setIsLike(0);
                }
                data.setLikesCnt(likesCount);
                // Only the changed row is rebound.
                adapter.notifyItemChanged(position);
            }

            @Override
            protected void _onError(String message) {
                // On failure the row keeps its old count and flag.
                hideL();
            }
        }));
    }

    @Override
    public void onGetContentSuccessful(List<MyPersonalContentBean> myPersonalContentBeanList) {
        // A pageIndex of 1 marks a fresh first page: the row list is replaced and dataInfo
        // emptied, so the loop below rebuilds it from index 0. Later pages leave the existing
        // entries alone, and the loop starts at dataInfo's current size.
        if (pageIndex == 1) {
            dataInfo.clear();
            list = myPersonalContentBeanList;
            LoadDataUtil.refreshComplete(adapter, list, null);
        } else {
            LoadDataUtil.loadmoreComplete(adapter, myPersonalContentBeanList, null);
        }
        // Example: a first page of 10 rows moves pageIndex from 1 to 2, so the next load-more asks
        // for page 2.
        pageIndex++;

        // Build one VideoInfo per row not yet in dataInfo, even for rows that have no video. This
        // keeps video indexes equal to adapter positions.
        for (int i = dataInfo.size(); i < list.size(); i++) {
            VideoInfo info = new VideoInfo();
            info.setRid(list.get(i).getTargetId());
            info.setVideoUrl(list.get(i).getVideo());
            info.setCoverImg(list.get(i).getCoverImg());
            dataInfo.add(info);
        }
    }

    @Override
    public void onGetContentFailed(String message) {

    }

    @Override
    public void onDeleteDynamicSuccessful(String isSuccess) {

    }

    @Override
    public void onDeleteDynamicFailed(String isFailed) {

    }

    @Override
    protected BasePresenter registrPresenter() {
        // Kept in mPresenter because onResume and onLoadMoreRequested call it directly.
        mPresenter = new MyPersonalContentPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for pages of 10 at the current pageIndex, passing true where onLoadMoreRequested
        // passes false.
        mPresenter.getPersonalContent(true, "1", String.valueOf(targetUserId), String.valueOf(type), String.valueOf(10), String.valueOf(pageIndex),
                UIUtils.signStr("myContentList"));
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
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dongtai;
    }

    /**
     * Index of the last row tapped; -1 after the removal event has used it.
     */
    private int selectPosition;

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case Constants.EVENT_REFRESH_CONVENIENCE: {
                // Acts only when the event's data equals this fragment's type, so instances built
                // with another type ignore it. The row is removed from the adapter and from
                // dataInfo together to keep the indexes aligned, and the reset to -1 stops a
                // repeated event from removing a second row.
                if (selectPosition > -1 && eventCenter.getData().equals(type)) {
                    adapter.remove(selectPosition);
                    dataInfo.remove(selectPosition);
                    selectPosition = -1;
                }
                break;
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page in pageIndex, which onGetContentSuccessful has already moved past the
        // last loaded page.
        mPresenter.getPersonalContent(false, "1", String.valueOf(targetUserId), String.valueOf(type), String.valueOf(10), String.valueOf(pageIndex),
                UIUtils.signStr("myContentList"));
    }

    @Override
    public void onShareItemClick(ShareEnum type) {
        // The ShareEnum parameter hides the type field, so this.type below means the list type,
        // while the bare type in the second switch is the chosen share target. The row comes from
        // selectPosition, set by the share tap.
        MyPersonalContentBean data = list.get(selectPosition);
        String shareUrl = data.getShareUrl();

        String imgUrl = null;
        String coverImg = data.getCoverImg();
        // Example: a coverImg of "a.jpg,b.jpg" gives imgUrl "a.jpg"; an empty cover leaves imgUrl
        // null.
        if (!StringUtils.isEmpty(coverImg)) {
            String[] split = coverImg.split(",");
            if (split.length > 0) {
                imgUrl = split[0];
            }
        }

        String shareTitle;
        String shareDesc;

        // For list type 1 the app name becomes the title and the row title the description; any
        // other type uses the row title and its qdesc.
        switch (this.type) {
            case 1:
                shareTitle = getString(R.string.app_name);
                shareDesc = data.getTitle();
                break;

            default:
                shareTitle = data.getTitle();
                shareDesc = data.getQdesc();
                break;
        }

        switch (type) {
            case Wechat:
                ShareSDKUtils.getInstance(mContext, null).initShareData(shareTitle, shareDesc, imgUrl, shareUrl, "", "", "", null, 4).share(Wechat.NAME);
                break;

            case QQ:
                // QQ receives the link in the seventh argument, where the WeChat call puts it in
                // the fourth.
                ShareSDKUtils.getInstance(mContext, null).initShareData(shareTitle, shareDesc, imgUrl, "", "", "", shareUrl, null, 4).share(QQ.NAME);
                break;

            case WechatMoments: {
                // Title and description swap places here, and only this branch registers the
                // fragment as the share callback, so shareSuccess and its reward request follow
                // WeChat Moments shares alone.
                ShareSDKUtils.getInstance(mContext, this).initShareData(shareDesc, shareTitle, imgUrl, shareUrl, "", "", "", null, 4).share(WechatMoments.NAME);
                break;
            }

            case Message:
                // The text message carries only the share_content string, formatted from the
                // description and the link.
                ShareSDKUtils.getInstance(mContext, null).initShareData("", getString(R.string.share_content, shareDesc, shareUrl), "", "", "", "", "", "", 2).share(ShortMessage.NAME);
                break;

            case Email:
                // Email sends the title and description with neither the link nor an image.
                ShareSDKUtils.getInstance(mContext, null).initShareData(shareTitle, shareDesc, "", "", "", "", "", "", 0).share(Email.NAME);

                break;

            case CopyUrl: {
                // Copies the link and confirms with a short message.
                StringUtils.copyText(mContext, shareUrl);
                tip(getString(R.string.has_copy_clipboard));

                break;
            }
        }

    }

    @Override
    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Rewards only a WeChat Moments share, matched by platform name; rid is the id saved when
        // the share button was tapped.
        if (platform.getName().equals("WechatMoments")) {
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).shareGetPrize("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + rid), new RxSubscriber<ShareGetPrize>(mContext) {
                @Override
                protected void _onNext(ShareGetPrize data) {
                    // The server's prize result is shown in a red packet dialog.
                    RedPacketDialog redPacketDialog = new RedPacketDialog(mContext);
                    redPacketDialog.prizeDialog(data);
                }

                @Override
                protected void _onError(String message) {
                    hideL();
                }
            }));
        }
    }

    @Override
    public void shareError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void shareCancel(Platform platform, int i) {

    }

    /**
     * 删除
     *
     * @param position
     */
    private void delete(final int position) {
        // Asks the user to confirm first. After confirmation and a server reply, the row at the
        // tapped position is removed from both the adapter and dataInfo.
        DialogUtils.showDialog(mContext, "", "确定删除该动态？", new DialogUtils.OnClickListener() {
            @Override
            public void onPositive() {
                // Type 2 is sent as it is and every other type as 1; for example, type 3 sends 1.
                addSubscribe(RxManager.getInstance().doSubscribe1(
                        RetrofitHelper.getInstance().create(mContext).deleteDynamic("1", "" + UserController.getCurrentUserInfo().getUserId(),
                                String.valueOf(list.get(position).getTargetId()), type == 2 ? type : 1, UIUtils.signStr("dynamicDelete")), new RxSubscriber<String>(mContext) {
                            @Override
                            public void onStart() {
                                showL();
                            }

                            @Override
                            protected void _onNext(String response) {
                                hideL();
                                adapter.remove(position);
                                // Removed together with the adapter row so later video positions
                                // still match.
                                dataInfo.remove(position);
                            }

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
    }

    /**
     * Target id of the item last picked for sharing; set by the share tap and read by
     * shareSuccess.
     */
    private int rid;
}
