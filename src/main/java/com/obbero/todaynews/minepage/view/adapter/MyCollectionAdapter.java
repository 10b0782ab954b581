/*
 * Shows the user's collected items as rows with title, first cover image, author avatar and name,
 * and a delete icon. Item types 1 to 5 are all bound by the same code, with type 2 inflating the
 * video layout and the others the right-photo layout. The delete icon is registered as a child
 * click for the host's item-child listener, and the listener supplied to the constructor is kept
 * in a public field. PhotoAdapter is a nested adapter that renders a list of image URLs with small
 * margins and centre-crop.
 */
package com.obbero.todaynews.minepage.view.adapter;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MineCollectionBean;

public class MyCollectionAdapter extends BaseMultiItemQuickAdapter<MineCollectionBean, BaseViewHolder> {
    /**
     * Supplied by the constructor and stored as given.
     */
    public ChildItemClickListener childItemClickListener;

    public MyCollectionAdapter(List<MineCollectionBean> data, ChildItemClickListener childItemClickListener) {
        super(data);
        // Types 1, 3, 4 and 5 share the right-photo layout and type 2 uses the video layout; each
        // layout must hold every view ID that convert touches.
        addItemType(1, R.layout.rv_item_home_news_right_photo);
        addItemType(2, R.layout.item_recycler_video);
        addItemType(3, R.layout.rv_item_home_news_right_photo);
        addItemType(4, R.layout.rv_item_home_news_right_photo);
        addItemType(5, R.layout.rv_item_home_news_right_photo);
        this.childItemClickListener = childItemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCollectionBean item) {
        // Registered before the switch, so rows of any type get the delete click, including types
        // convert does not bind further.
        helper.addOnClickListener(R.id.iv_delete);
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                helper.addOnClickListener(R.id.iv_delete);
                helper.setText(R.id.tv_title, item.getTitle());
                String coverImage = item.getCoverImg();
                // An empty cover string hides the photo view; otherwise it is shown and treated as
                // a comma-separated list of which only the first entry is loaded.
                if (StringUtils.isEmpty(coverImage)) {
                    helper.getView(R.id.iv_photo).setVisibility(View.GONE);
                } else {
                    helper.setVisible(R.id.iv_photo, true);
                    String[] split = coverImage.split(",");
                    // The length check matters because a string made only of commas splits into an
                    // empty array, while "a.jpg,b.jpg" gives two entries and loads "a.jpg".
                    if (split.length > 0) {
                        GlideUtils.load(mContext, UIUtils.getFileUrl(split[0]), helper.getView(R.id.iv_photo));
                    }
                }
                // The delete icon and the hidden authentication badge are set on every bind, so
                // rows reused from the shared layouts start from the same state.
                helper.setImageResource(R.id.iv_delete, R.drawable.ic_delete_dynamic);
                helper.getView(R.id.tv_authentication).setVisibility(View.GONE);
                GlideUtils.load(mContext, UIUtils.getFileUrl(item.getHeadImg()), helper.getView(R.id.iv_avatar));
                helper.setText(R.id.tv_name, item.getCreateUserName());
                break;
        }
    }

    /**
     * Each image view must sit in a ConstraintLayout, since its layout params are cast to
     * ConstraintLayout.LayoutParams before 1dp margins are applied on all sides.
     */
    class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PhotoAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                    helper.getView(R.id.iv_photo).getLayoutParams();
            params.setMargins(DensityUtils.dip2px(mContext, 1), DensityUtils.dip2px(mContext, 1),
                    DensityUtils.dip2px(mContext, 1), DensityUtils.dip2px(mContext, 1));
            ((ImageView) helper.getView(R.id.iv_photo)).setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.load(mContext, UIUtils.getFileUrl(item), helper.getView(R.id.iv_photo));
        }
    }

    /**
     * Receives the adapter, the clicked view and the position of a tapped photo.
     */
    public interface ChildItemClickListener {
        void photoItemClick(BaseQuickAdapter adapter, View view, int position);
    }

}
