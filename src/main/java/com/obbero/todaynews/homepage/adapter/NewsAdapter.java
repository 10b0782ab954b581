/*
 * Binds the home feed's mixed items, choosing a layout by each item's view type and filling it in
 * convert. Types 0, 2, 3, 4 and 5 share item_recycler_live and differ only in which parts they
 * show: 0 is a large picture with a title, 3 and 4 a cover picture with author and delete icon, 2
 * and 5 an inline video player with a share icon. Types 1, 6, 7 and 8 have their own layouts, and
 * 6 shows a photo grid whose taps open an image preview. Media heights follow from one width
 * computed at construction, and views registered with addOnClickListener report taps as child
 * clicks.
 */
package com.obbero.todaynews.homepage.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.MycustomView.ShapedImageView;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.util.MyUtil;
import com.obbero.todaynews.widget.BGANinePhotoLayout;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.OnVideoClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryHomeContentBean;

public class NewsAdapter extends BaseMultiItemQuickAdapter<QueryHomeContentBean.DataListBean, BaseViewHolder> {
    /**
     * Pixel width of every picture and player: display width minus 36dp, taken once in the
     * constructor. If the display is 1080px wide and dp2px(36) gives 108, width is 972 and a
     * 180/339 media view is 972 * 180 / 339 = 516 px tall after integer division.
     */
    private int width;

    public NewsAdapter(List<QueryHomeContentBean.DataListBean> data, ChildItemClickListener childItemClickListener) {
        super(data);
        // Each type number maps to one layout; five of the types reuse item_recycler_live.
        addItemType(0, R.layout.item_recycler_live);
        addItemType(1, R.layout.rv_item_home_news_right_photo);
        addItemType(3, R.layout.item_recycler_live);
        addItemType(4, R.layout.item_recycler_live);
        addItemType(6, R.layout.rv_item_local_topic);
        addItemType(8, R.layout.rv_item_home_news_report);
        addItemType(2, R.layout.item_recycler_live);
        addItemType(5, R.layout.item_recycler_live);
        addItemType(7, R.layout.item_top);
        this.childItemClickListener = childItemClickListener;
        width = MyUtil.getDisplay().getWidth() - MyUtil.dp2px(36);

    }


    @Override
    protected void convert(final BaseViewHolder helper, final QueryHomeContentBean.DataListBean item) {
        // Registered for every type before the switch, so a tv_authentication view in any of the
        // layouts reports taps as a child click.
        helper.addOnClickListener(R.id.tv_authentication);
        switch (helper.getItemViewType()) {
            case 1:
                // Type 1 trims title and sjname without an empty check, so both must be non-null
                // for these rows.
                helper.setText(R.id.tv_title, item.getTitle().toString().trim());
                GlideUtils.load(mContext, UIUtils.getFileUrl(item.getCoverImg()), helper.getView(R.id.iv_photo));
                if (!TextUtils.isEmpty(item.getHeadImg())) {
                    GlideUtils.load(mContext, UIUtils.getFileUrl(item.getHeadImg()), ((CircleImageView) helper.getView(R.id.iv_avatar)));
                }

                helper.setText(R.id.tv_name, item.getSjname().toString().trim());
                helper.addOnClickListener(R.id.iv_delete);
                break;
            case 0:
                // item_recycler_live serves several types, so each of its branches sets the
                // visibility of frameLayout, tag, relativelayout and video_player for its own
                // look: type 0 keeps the picture and tag and hides the author bar and player.
                helper.getView(R.id.frameLayout).setVisibility(View.VISIBLE);
                helper.getView(R.id.tag).setVisibility(View.VISIBLE);
                helper.getView(R.id.relativelayout).setVisibility(View.GONE);
                helper.getView(R.id.video_player).setVisibility(View.GONE);
                final ShapedImageView photo = helper.getView(R.id.iv_photo);
                // FrameLayout params, so iv_photo's parent must be a FrameLayout; the height keeps
                // a 339:180 width-to-height ratio.
                photo.setLayoutParams(new FrameLayout.LayoutParams(width, width * 180 / 339));
                // Type 0 loads getImg as given, while the other branches pass paths through
                // UIUtils.getFileUrl.
                GlideUtils.load(mContext, item.getImg(), photo);
                TextView tv_title = helper.getView(R.id.tv_title);
                if (TextUtils.isEmpty(item.getTitle())) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(item.getTitle());
                }
                break;
            case 3:
            case 4:
                helper.getView(R.id.video_player).setVisibility(View.GONE);
                helper.getView(R.id.relativelayout).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_share).setVisibility(View.GONE);
                final ImageView delete = helper.getView(R.id.iv_delete);
                delete.setImageResource(R.drawable.iv_delete);
                delete.setVisibility(View.VISIBLE);
                helper.getView(R.id.tag).setVisibility(View.GONE);
                final ShapedImageView photo1 = helper.getView(R.id.iv_photo);
                photo1.setLayoutParams(new FrameLayout.LayoutParams(width, width * 180 / 339));
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.name, item.getSjname());
                if (!TextUtils.isEmpty(item.getHeadImg())) {
                    GlideUtils.load(mContext, UIUtils.getFileUrl(item.getHeadImg()), ((CircleImageView) helper.getView(R.id.avatar)));
                }
                helper.addOnClickListener(R.id.iv_delete);
                // The cover is a comma-separated list and only its first entry is shown:
                // "a.jpg,b.jpg" loads a.jpg. A cover of just "," splits to an empty array, because
                // split drops trailing empty strings, and the picture frame is hidden.
                String coverImg = item.getCoverImg();
                if (StringUtils.isEmpty(coverImg)) {
                    helper.getView(R.id.frameLayout).setVisibility(View.GONE);
                } else {
                    String[] split = coverImg.split(",");
                    if (split.length > 0) {
                        helper.getView(R.id.frameLayout).setVisibility(View.VISIBLE);
                        GlideUtils.load(mContext, UIUtils.getFileUrl(split[0]), photo1);
                    } else {
                        helper.getView(R.id.frameLayout).setVisibility(View.GONE);

                    }
                }
                break;
            case 5:
            case 2:
                // Video rows hide the picture frame and the delete icon and show the player and
                // the share icon instead.
                helper.getView(R.id.frameLayout).setVisibility(View.GONE);
                helper.getView(R.id.relativelayout).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_share).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                final JCVideoPlayerStandard jcVideoPlayerStandard = helper.getView(R.id.video_player);
                jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                jcVideoPlayerStandard.setLayoutParams(new LinearLayout.LayoutParams(width, width * 180 / 339));
                jcVideoPlayerStandard.setAllControlsVisible(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                jcVideoPlayerStandard.setPosition(helper.getLayoutPosition());
                jcVideoPlayerStandard.titleTextView.setText(null);
                jcVideoPlayerStandard.tinyBackImageView.setVisibility(View.GONE);
                // The video source is set only inside onVideoClickToStart, not at bind time; all
                // commas are stripped from getVideo first, so "v.mp4," becomes "v.mp4" before
                // getFileUrl.
                jcVideoPlayerStandard.setOnVideoClickListener(new OnVideoClickListener() {
                    @Override
                    public void onVideoClickToStart() {
                        jcVideoPlayerStandard.setUp(UIUtils.getFileUrl(item.getVideo().replace(",", "")), 1);
                        jcVideoPlayerStandard.seekToInAdvance = 0;
                        jcVideoPlayerStandard.startVideo();

                    }
                });
                GlideUtils.load(mContext, UIUtils.getFileUrl(item.getCoverImg()), jcVideoPlayerStandard.thumbImageView, R.color.divider);
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.name, item.getSjname());
                if (!TextUtils.isEmpty(item.getHeadImg())) {
                    GlideUtils.load(mContext, UIUtils.getFileUrl(item.getHeadImg()), ((CircleImageView) helper.getView(R.id.avatar)));
                }
                helper.addOnClickListener(R.id.iv_share);
                break;
            case 6:
                // Topic rows report taps on the head image, the like count and the comment count
                // as child clicks.
                helper.addOnClickListener(R.id.iv_head);
                helper.addOnClickListener(R.id.tv_like_count);
                helper.addOnClickListener(R.id.tv_comment_count);
                helper.setText(R.id.tv_name, item.getSjname());
                helper.setText(R.id.time, item.getTimeDesc());
                //内容
                TextView tv_content = helper.getView(R.id.tv_content);
                if (TextUtils.isEmpty(item.getTitle())) {
                    tv_content.setVisibility(View.GONE);
                } else {
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(item.getTitle().toString().trim());
                }
                // Counts follow a fixed label, so a comment count of 12 reads "评论 12".
                helper.setText(R.id.tv_comment_count, "评论 " + String.valueOf(item.getCommentCnt()));
                helper.setText(R.id.tv_like_count, "赞 " + String.valueOf(item.getLikesCnt()));
                // Selected only when getIsGiveLike returns 1; any other value shows the unliked
                // state.
                helper.getView(R.id.tv_like_count).setSelected(item.getIsGiveLike() == 1);
                if (!TextUtils.isEmpty(item.getHeadImg()))
                    GlideUtils.load(mContext, UIUtils.getFileUrl(item.getHeadImg()), ((CircleImageView) helper.getView(R.id.iv_head)));
                final BGANinePhotoLayout ninePhotoLayout = helper.getView(R.id.nine_photo);
                String images = item.getCoverImg();
                // As for types 3 and 4, coverImg holds comma-separated image paths; the grid gets
                // the raw paths, and they become URLs only when one is tapped.
                if (!StringUtils.isEmpty(images)) {
                    ninePhotoLayout.setVisibility(View.VISIBLE);
                    String[] split = images.split(",");
                    // The delegate is replaced on every bind so a tap opens this row's images:
                    // each path goes through getFileUrl into a LocalMedia, and the preview starts
                    // at the tapped position on a black theme.
                    ninePhotoLayout.setDelegate(new BGANinePhotoLayout.Delegate() {
                        @Override
                        public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

                            List<LocalMedia> mediaList = new ArrayList<>();
                            for (int i = 0; i < models.size(); i++) {
                                mediaList.add(new LocalMedia(UIUtils.getFileUrl(models.get(i))));
                            }
                            FunctionConfig config = new FunctionConfig();
                            config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                            PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, mediaList, config);
                        }
                    });
                    ninePhotoLayout.setData(Arrays.asList(split));
                } else {
                    ninePhotoLayout.setVisibility(View.GONE);
                }
                break;
            // Top rows use a 177/339 height ratio instead of 180/339, so with a 972px width the
            // image is 972 * 177 / 339 = 507 px tall.
            case 7:
                ShapedImageView imageView = helper.getView(R.id.image);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width * 177 / 339));
                GlideUtils.load(mContext, UIUtils.getFileUrl(item.getCoverImg()), imageView);
                if (!TextUtils.isEmpty(item.getHeadImg())) {
                    GlideUtils.load(mContext, UIUtils.getFileUrl(item.getHeadImg()), ((CircleImageView) helper.getView(R.id.avatar)));
                }
                TextView title = helper.getView(R.id.title);
                if (TextUtils.isEmpty(item.getTitle())) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    title.setText(item.getTitle().toString().trim());
                }
                helper.setText(R.id.name, item.getSjname().toString().trim());
                break;
            case 8:
                // Report rows show only the first cover image, as types 3 and 4 do, and hide the
                // picture when there is no cover.
                if (StringUtils.isEmpty(item.getCoverImg())) {
                    helper.getView(R.id.iv_photo).setVisibility(View.GONE);
                } else {
                    helper.setVisible(R.id.iv_photo, true);
                    String[] split = item.getCoverImg().split(",");
                    if (split.length > 0)
                        GlideUtils.load(mContext, UIUtils.getFileUrl(split[0]), helper.getView(R.id.iv_photo));
                }

                helper.setText(R.id.tv_title, item.getTitle());
                // Here tv_authentication carries the author name, and the registration before the
                // switch makes it clickable.
                helper.setText(R.id.tv_authentication, item.getSjname());

                break;

        }
    }


    /**
     * Set from the constructor and public, so callers can also replace it directly.
     */
    public ChildItemClickListener childItemClickListener;


    /**
     * Receives the inner adapter, the tapped view and its position.
     */
    public interface ChildItemClickListener {
        void photoItemClick(BaseQuickAdapter adapter, View view, int position);
    }


    /**
     * Inner list adapter that shows each string as a photo in iv_photo. convert casts iv_photo's
     * layout params to ConstraintLayout.LayoutParams, so its parent must be a ConstraintLayout; it
     * sets 1dp margins on all sides, crops to fill with CENTER_CROP and loads the path through
     * UIUtils.getFileUrl.
     */
    class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PhotoAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) helper.getView(R.id.iv_photo).getLayoutParams();
            params.setMargins(DensityUtils.dip2px(mContext, 1),
                    DensityUtils.dip2px(mContext, 1), DensityUtils.dip2px(mContext, 1), DensityUtils.dip2px(mContext, 1));
            ((ImageView) helper.getView(R.id.iv_photo)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.load(mContext, UIUtils.getFileUrl(item), helper.getView(R.id.iv_photo));

        }
    }
}
