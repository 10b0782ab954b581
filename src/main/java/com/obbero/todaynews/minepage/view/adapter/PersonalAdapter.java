/*
 * Binds a user's personal feed to a multi-type list in which each item type gets its own row
 * layout. The constructor registers the layouts. convert then switches on the row's view type to
 * fill that layout from the content bean. The delete icon on most row types shows only when the
 * profile owner passed in at construction is the signed-in user. Taps on child views such as
 * delete, share, head and counts are registered with the adapter, so the host screen handles them;
 * video playback and photo preview are started here.
 */
package com.obbero.todaynews.minepage.view.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.MyUtil;
import com.obbero.todaynews.widget.BGANinePhotoLayout;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.OnVideoClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MyPersonalContentBean;

public class PersonalAdapter extends BaseMultiItemQuickAdapter<MyPersonalContentBean, BaseViewHolder> {

    /**
     * Usable content width in pixels, worked out once in the constructor; only the video row uses
     * it to size its player.
     */
    private int width;
    /**
     * Id of the user whose profile is listed; each row compares it with the current user's id to
     * decide whether the delete icon shows.
     */
    private int targetUserId;
    /**
     * Maps each item type to a layout: types 1, 3 and 4 share the right-photo news layout, and the
     * others each have their own. An item whose type has no layout registered here falls to the
     * default branch in convert and is left unfilled.
     */
    public PersonalAdapter(List<MyPersonalContentBean> data,int targetUserId) {
        super(data);
        this.targetUserId = targetUserId;
        addItemType(1, R.layout.rv_item_home_news_right_photo);
        addItemType(2, R.layout.item_recycler_video);
        addItemType(3, R.layout.rv_item_home_news_right_photo);
        addItemType(4, R.layout.rv_item_home_news_right_photo);
        addItemType(5, R.layout.personal_item_video);
        addItemType(6, R.layout.rv_item_local_topic);
        addItemType(7, R.layout.rv_item_convenience);
        addItemType(8, R.layout.rv_item_home_news_report);
        // Screen width minus 36dp, giving the width the video player is laid out at.
        width = MyUtil.getDisplay().getWidth() - MyUtil.dp2px(36);

    }

    /**
     * The view type comes from each bean's item type, which the base adapter maps to the layouts
     * registered in the constructor.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final MyPersonalContentBean item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 3:
            case 4:
                String coverImg = item.getCoverImg();
                helper.addOnClickListener(R.id.iv_delete);
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_read_count, String.valueOf(item.getReadCnt()));
                helper.setVisible(R.id.iv_photo, true);
                // Only the first comma-separated path is shown as the thumbnail; "a.jpg,b.jpg"
                // loads a.jpg.
                String[] split = coverImg.split(",");
                if (split.length > 0) {
                    GlideUtils.load(mContext, UIUtils.getFileUrl(split[0]), helper.getView(R.id.iv_photo));
                }
                GlideUtils.load(mContext, UIUtils.getFileUrl(item.getHeadImg()), helper.getView(R.id.iv_avatar));
                // Delete is visible only when the profile owner's id, turned into a string,
                // matches the current user's id, so other people's profiles never show it.
                helper.setVisible(R.id.iv_delete, String.valueOf(targetUserId).equals(UserController.getCurrentUserInfo().getUserId()));
                helper.setImageResource(R.id.iv_delete,R.drawable.ic_delete_dynamic);
                //头像认证样式
                helper.getView(R.id.tv_authentication).setVisibility(View.GONE);
                //只有视频才能显示图标
                helper.setVisible(R.id.iv_video, item.getTargetType() == 5);
                break;
            case 2:
                helper.setVisible(R.id.iv_delete,String.valueOf(targetUserId).equals(UserController.getCurrentUserInfo().getUserId()));
                helper.addOnClickListener(R.id.iv_delete);
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.name, item.getNickName());
                // Unlike the other rows, cover and head URLs are passed to Glide as they are,
                // without going through getFileUrl.
                GlideUtils.load(mContext, item.getCoverImg(), helper.getView(R.id.iv_cover));
                GlideUtils.load(mContext, item.getHeadImg(), helper.getView(R.id.avatar));
                break;
            case 5:
                helper.addOnClickListener(R.id.iv_share);
                helper.setVisible(R.id.iv_delete,String.valueOf(targetUserId).equals(UserController.getCurrentUserInfo().getUserId()));
                helper.addOnClickListener(R.id.iv_delete);
                JCVideoPlayerStandard jcVideoPlayerStandard = helper.getView(R.id.video_player);
                // Keeps a 339:180 aspect ratio with integer division; a width of 1044px gives a
                // height of 1044*180/339 = 554px.
                jcVideoPlayerStandard.setLayoutParams(new LinearLayout.LayoutParams(width, width * 180/339));
                jcVideoPlayerStandard.setAllControlsVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                // Gives the player this row's adapter position.
                jcVideoPlayerStandard.setPosition(helper.getLayoutPosition());
                jcVideoPlayerStandard.titleTextView.setText(null);
                jcVideoPlayerStandard.tinyBackImageView.setVisibility(View.GONE);
                // The video URL is only set on the player when the user taps to start, so binding
                // a row does not prepare any video. Commas are removed from the stored video path
                // first, and playback begins from position 0.
                jcVideoPlayerStandard.setOnVideoClickListener(new OnVideoClickListener() {
                    @Override
                    public void onVideoClickToStart() {
                        jcVideoPlayerStandard.setUp(UIUtils.getFileUrl(item.getVideo().replace(",", "")), 1);
                        jcVideoPlayerStandard.seekToInAdvance = 0;
                        jcVideoPlayerStandard.startVideo();
                    }
                });
                //加载图片
                GlideUtils.load(mContext, UIUtils.getFileUrl(item.getCoverImg()), jcVideoPlayerStandard.thumbImageView, R.color.divider);
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.name, item.getNickName());
                // The avatar is left as it was when the head image is empty, so a recycled row can
                // still show a previous user's avatar.
                if (!TextUtils.isEmpty(item.getHeadImg())) {
                    GlideUtils.load(mContext, UIUtils.getFileUrl(item.getHeadImg()), helper.getView(R.id.avatar));
                }
                break;
            case 6:
                helper.setVisible(R.id.iv_delete,String.valueOf(targetUserId).equals(UserController.getCurrentUserInfo().getUserId()));
                helper.addOnClickListener(R.id.iv_delete);
                helper.addOnClickListener(R.id.iv_head);
                helper.addOnClickListener(R.id.tv_like_count);
                helper.addOnClickListener(R.id.tv_comment_count);

                helper.setText(R.id.tv_name, item.getNickName());
                helper.setText(R.id.time, item.getCreateTime());
                helper.setText(R.id.tv_content, item.getTitle());
                // Labels are built in code as a Chinese prefix plus the count.
                helper.setText(R.id.tv_comment_count, "评论 " + String.valueOf(item.getCommentCnt()));
                helper.setText(R.id.tv_like_count, "赞 " + String.valueOf(item.getLikesCnt()));
                // The selected state styles the like count as liked when isLike is 1; any other
                // value shows it unliked.
                helper.getView(R.id.tv_like_count).setSelected(item.getIsLike() == 1);
                if (!TextUtils.isEmpty(item.getHeadImg())) {
                    GlideUtils.load(mContext, UIUtils.getFileUrl(item.getHeadImg()), helper.getView(R.id.iv_head));
                }
                BGANinePhotoLayout photoGrid = helper.getView(R.id.nine_photo);
                final String images = item.getCoverImg();
                // The photo grid's click handler and data are set only when there are images; a post
                // without images empties the grid, which a recycled row may still fill.
                if(!StringUtils.isEmpty(images)) {
                    final String[] photos = images.split(",");
                    photoGrid.setDelegate(new BGANinePhotoLayout.Delegate() {
                        @Override
                        public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                            List<LocalMedia> selectList = new ArrayList<>();
                            for (int i = 0; i < models.size(); i++) {
                                LocalMedia localMedia = new LocalMedia(UIUtils.getFileUrl(models.get(i)));
                                selectList.add(localMedia);
                            }
                            FunctionConfig config = new FunctionConfig();
                            config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                            PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, selectList, config);
                        }
                    });
                    // Each comma-separated path becomes one cell of the grid.
                    photoGrid.setData(Arrays.asList(photos));
                } else {
                    photoGrid.setData(null);
                }
                break;
            case 7:
                // This row registers no click listeners and has no delete icon.
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_read_count, String.valueOf(item.getReadCnt()));
                // With no cover the photo view is set to GONE, so the title takes the full row
                // width.
                if (StringUtils.isEmpty(item.getCoverImg())) {
                    helper.getView(R.id.iv_photo).setVisibility(View.GONE);
                } else {
                    helper.setVisible(R.id.iv_photo, true);
                    String[] coverPaths = item.getCoverImg().split(",");
                    if (coverPaths.length > 0) {
                        GlideUtils.load(mContext, UIUtils.getFileUrl(coverPaths[0]), helper.getView(R.id.iv_photo));
                    }
                }
                break;
            case 8:
                helper.setVisible(R.id.iv_delete,String.valueOf(targetUserId).equals(UserController.getCurrentUserInfo().getUserId()));
                helper.addOnClickListener(R.id.iv_delete);
                helper.setText(R.id.tv_title, item.getTitle());
                // The author's nickname is written into the view with id tv_authentication.
                helper.setText(R.id.tv_authentication, item.getNickName());
                GlideUtils.load(mContext, UIUtils.getFileUrl(item.getCoverImg()), helper.getView(R.id.iv_photo));
                break;
            default:
                break;
        }
    }
}
