/*
 * Shows a profile page for the user id held in mTargetUserId: avatar, VIP mark, nickname,
 * signature, counts and a row of content thumbnails. It also routes taps to detail, list and
 * settings screens. The id is read from the stored user when views are set up and again on each
 * login-success event. initViews fetches the page through RetrofitHelper's myPersonalPage on every
 * resume and after login, and initData fills the views and the thumbnail row from the response.
 * Each thumbnail's click goes to imagClick, which picks a target screen from the item's target
 * type. The nickname, certification id, avatar URL and short-video list are kept in fields for the
 * click handlers.
 */
package com.obbero.todaynews.minepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseFragment;
import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.ContainerActivity;
import com.obbero.todaynews.MycustomView.ShapedImageView;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.NewsDetailsActivity;
import com.obbero.todaynews.homepage.activity.PhotoCollectionsActivity;
import com.obbero.todaynews.homepage.activity.ReportDetailActivity;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.activity.VideoDetailActivity;
import com.obbero.todaynews.live.entity.Videos;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.fragment.activity.EditActivity;
import com.obbero.todaynews.minepage.view.activity.BigHeadActivity;
import com.obbero.todaynews.minepage.view.activity.MessageCenter;
import com.obbero.todaynews.minepage.view.activity.MyAttention;
import com.obbero.todaynews.minepage.view.activity.MyCollect;
import com.obbero.todaynews.minepage.view.activity.MyWalletActivity;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.video.view.SurfaceViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.VideoInfo;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MinePersonalPageBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class PersonInfoFragment extends BaseFragment {

    @BindView(R.id.imgHeader)
    CircleImageView mImgHeader;
    @BindView(R.id.tvAuthen)
    ImageView tvAuthen;
    @BindView(R.id.tvNickName)
    TextView mNickName;
    @BindView(R.id.tvWord)
    TextView tvWord;
    @BindView(R.id.LL_image)
    LinearLayout LL_image;
    @BindView(R.id.dynamic_num)
    TextView dynamic_num;
    @BindView(R.id.tvLikeUpCount)
    TextView mLikeUpCnt;
    @BindView(R.id.tvLikeDownCount)
    TextView mLikeDownCnt;
    @BindView(R.id.tv_collection)
    TextView tv_collection;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    /**
     * Set by initData from the user's certificationId and stays 0 until the first load. It is sent
     * to DynamicActivity by both the dynamic entry and post thumbnails.
     */
    private int CertificationId;    //认证类型
    /**
     * initData creates it as a new empty list on each load, before any thumbnail exists, so a
     * thumbnail click never finds it null. Short-video clicks clear it and add one item.
     */
    private List<VideoInfo> dataInfo;  //短视频数据
    private String name;    //用户昵称
    /**
     * Sent as the target id in myPersonalPage. It is also parsed with Integer.parseInt by the
     * attention, fans and replay paths, so it must hold a decimal int string before those taps.
     */
    private String mTargetUserId;
    /**
     * Null until the first load succeeds. The avatar tap sends it as-is to BigHeadActivity under
     * "head".
     */
    private String headImg; //头像图片url

    public static PersonInfoFragment newInstance() {

        // The arguments bundle stays empty and nothing here reads it. The user id comes from
        // UserController instead.
        Bundle args = new Bundle();

        PersonInfoFragment fragment = new PersonInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void onFirstUserVisible() {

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
    protected void initViewsAndEvents() {
        // Reads the stored user once at setup. Later changes reach this field only through the
        // login-success event.
        mTargetUserId = UserController.getCurrentUserInfo().getUserId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume. Because no onActivityResult is overridden, this is also how
        // returns from EditActivity (998) and MyAttention (67) show new data.
        initViews();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_person_info_2;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Only EVENT_LOGIN_SUCCESS is handled. It re-reads the current user's id and reloads, so
        // the page follows a newly logged-in account. Any other code falls to default.
        switch (eventCenter.getEventCode()) {
            case Constants.EVENT_LOGIN_SUCCESS:
                mTargetUserId = UserController.getCurrentUserInfo().getUserId();
                initViews();
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    private void initViews() {

        // The request goes out only when the stored user's id is non-empty per
        // StringUtils.isEmpty. mTargetUserId itself is not checked.
        if (!StringUtils.isEmpty(UserController.getCurrentUserInfo().getUserId())) {
            // The subscription is handed to addSubscribe. The loader shows in onStart and is
            // hidden on both success and error. An error leaves the previous data on screen.
            addSubscribe(RxManager.getInstance()
                    .doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                                    .myPersonalPage("1", UIUtils.isUserNull() ? null : UserController.getCurrentUserInfo().getUserId() + "", mTargetUserId, "10", "1"),
                            new RxSubscriber<MinePersonalPageBean>(mContext) {
                                @Override
                                public void onStart() {
                                    showL();
                                }

                                @Override
                                protected void _onNext(MinePersonalPageBean minePersonalPageBean) {
                                    hideL();
                                    initData(minePersonalPageBean);
                                }

                                @Override
                                protected void _onError(String message) {
                                    hideL();
                                }
                            })
            );
        }
    }

    private void initData(final MinePersonalPageBean minePersonalPageBean) {

        if (minePersonalPageBean != null) {
            // Requires getUser() and getDetails() to be present whenever the bean itself is
            // non-null.
            headImg = minePersonalPageBean.getUser().getHeadImg();
            GlideUtils.loadCircle(mContext, UIUtils.getFileUrl(headImg), mImgHeader);
            name = minePersonalPageBean.getUser().getNickName();
            mNickName.setText(name);
            //vip
            if (minePersonalPageBean.getUser().getIsVip() == 0) {
                // INVISIBLE keeps the badge's layout space. Any isVip value other than 0 shows the
                // badge.
                tvAuthen.setVisibility(View.INVISIBLE);
            } else {
                tvAuthen.setVisibility(View.VISIBLE);
            }
            tvWord.setText(minePersonalPageBean.getUser().getSignature());
            dynamic_num.setText(minePersonalPageBean.getUser().getDynamicCnt() + "");
            // mLikeUpCnt receives the follow count and mLikeDownCnt the fans count. Each number
            // becomes text by appending an empty string.
            mLikeUpCnt.setText(minePersonalPageBean.getUser().getFollowCnt() + "");
            mLikeDownCnt.setText(minePersonalPageBean.getUser().getFansCnt() + "");
            tv_collection.setText(minePersonalPageBean.getUser().getCollectonCnt() + "");
            CertificationId = minePersonalPageBean.getUser().getCertificationId();
            dataInfo = new ArrayList<>();

            final List<MinePersonalPageBean.DetailsBean.ResBean> res = minePersonalPageBean.getDetails().getRes();

            // Thumbnails are rebuilt only when res has items. An empty res shows the line and
            // removes the thumbnails of an earlier load.
            if (res != null && res.size() > 0) {
                line.setVisibility(View.GONE);
                // Clearing before adding stops repeated loads from stacking thumbnails. With three
                // items in res, the row ends with exactly three views.
                LL_image.removeAllViews();
                for (int i = 0; i < res.size(); i++) {
                    LL_image.addView(getShapedImageView(res.get(i)));
                }
            } else {
                line.setVisibility(View.VISIBLE);
                LL_image.removeAllViews();
            }

        }


    }

    private View getShapedImageView(final MinePersonalPageBean.DetailsBean.ResBean resBean) {
        // Each item gets its own inflated shaped_imageview, with its cover loaded by GlideUtils.
        // The listener captures resBean, so a tap routes that exact item to imagClick.
        View view = View.inflate(mContext, R.layout.shaped_imageview, null);
        ShapedImageView img = view.findViewById(R.id.img);
        GlideUtils.load(mContext, resBean.getCoverImg(), img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagClick(resBean);

            }
        });
        return view;
    }

    /**
     * Nine ids are bound here with ButterKnife. Attention and fans differ only in From, 3 versus
     * 1. Both send mTargetUserId parsed as an int, with request code 67.
     */
    @OnClick({R.id.imgHeader, R.id.LL_dynamic, R.id.LL_fance, R.id.LL_attention, R.id.ll_collection, R.id.tv_edit, R.id.tv_message, R.id.tv_wallet, R.id.tv_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgHeader:
                Bundle bundle = new Bundle();                                                                   //头像放大显示
                bundle.putString("head", headImg);
                readyGo(BigHeadActivity.class, bundle);
                break;
            case R.id.LL_dynamic:
                bundle = new Bundle();
                bundle.putInt("CertificationId", CertificationId);
                bundle.putString("name", name);                                                             //帖子
                // tag false opens the post list. The post-thumbnail path in imagClick sends the
                // same CertificationId and name, but with tag true.
                bundle.putBoolean("tag", false);
                readyGo(DynamicActivity.class, bundle);

                break;
            case R.id.LL_attention:
                bundle = new Bundle();
                bundle.putInt("From", 3);                                                 //关注的人
                bundle.putInt("mTargetUserId", Integer.parseInt(mTargetUserId));
                readyGoForResult(MyAttention.class, 67, bundle);

                break;
            case R.id.LL_fance:
                bundle = new Bundle();
                bundle.putInt("From", 1);                                                     //粉丝
                bundle.putInt("mTargetUserId", Integer.parseInt(mTargetUserId));
                readyGoForResult(MyAttention.class, 67, bundle);

                break;


            case R.id.ll_collection:
                readyGo(MyCollect.class);                                                                       //收藏
                break;
            case R.id.tv_edit:
                readyGoForResult(EditActivity.class, 998);
                break;
            case R.id.tv_message:
                readyGo(MessageCenter.class);                                                                        //消息中心
                break;
            case R.id.tv_wallet:
                readyGo(MyWalletActivity.class);                                                                        //钱包
                break;
            case R.id.tv_setting:
                // Sends Container_Key 3 straight through readyGo, the same key MineFragment's
                // readyGoContainer passes for settings.
                bundle = new Bundle();
                bundle.putInt("Container_Key", 3);
                readyGo(ContainerActivity.class, bundle);                                                        //设置
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on getTargetType. Types 1 and 3 both open NewsDetailsActivity with the target id
     * as rid, 4 opens PhotoCollectionsActivity and 8 opens ReportDetailActivity. Type 7 and
     * unknown types do nothing.
     */
    private void imagClick(MinePersonalPageBean.DetailsBean.ResBean data) {
        switch (data.getTargetType()) {
            case 1: // 1文章

                Bundle bundle = new Bundle();
                bundle.putInt("rid", data.getTargetId());
                readyGo(NewsDetailsActivity.class, bundle);

                break;
            case 2: // 2短视频
                // Reuses dataInfo as a one-item playlist: it is cleared, given one VideoInfo built
                // from the item, and sent with position 0, so the player starts at that single
                // entry.
                dataInfo.clear();
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setRid(data.getTargetId());
                videoInfo.setVideoUrl(data.getVideo());
                videoInfo.setCoverImg(data.getCoverImg());
                dataInfo.add(videoInfo);
                Intent intent = new Intent(mContext, SurfaceViewActivity.class);         //短视频
                // The cast holds because initData always creates dataInfo as an ArrayList, which
                // is Serializable.
                intent.putExtra("data", (Serializable) dataInfo);
                intent.putExtra("position", 0);
                startActivity(intent);

                break;
            case 3: // 3长视频
                bundle = new Bundle();
                bundle.putInt("rid", data.getTargetId());
                readyGo(NewsDetailsActivity.class, bundle);
                break;
            case 4: // 4图集
                bundle = new Bundle();
                bundle.putInt("rid", data.getTargetId());
                readyGo(PhotoCollectionsActivity.class, bundle);
                break;
            case 5: // 5直播   回看
                bundle = new Bundle();
                // Replay items are copied field by field into a Videos object passed as "bean".
                // The creator id comes from mTargetUserId, not from the item, so a non-numeric id
                // throws NumberFormatException here.
                Videos video = new Videos();
                video.setTitle(data.getTitle());
                video.setCommentCnt(data.getCommentCnt());
                video.setCoverImg(data.getCoverImg());
                video.setCreateUserId(Integer.parseInt(mTargetUserId));
                video.setHeadImg(data.getHeadImg());
                video.setNickName(data.getNickName());
                video.setReadCnt(data.getReadCnt());
                video.setRid(data.getTargetId());
                video.setVideo(data.getVideo());
                bundle.putSerializable("bean", video);
                readyGo(VideoDetailActivity.class, bundle);
                break;
            case 6: // 6帖子
                bundle = new Bundle();
                bundle.putInt("CertificationId", CertificationId);
                bundle.putString("name", name);
                bundle.putBoolean("tag", true);                            //单个帖子
                readyGo(DynamicActivity.class, bundle);

                break;
            case 8: // 8反馈
                bundle = new Bundle();
                bundle.putInt("rid", data.getTargetId());
                readyGo(ReportDetailActivity.class, bundle);
                break;
            default:
                break;
        }
    }

}
