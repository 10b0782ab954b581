/*
 * Shows a share sheet at the bottom of the screen with two four-column grids: sharing targets on
 * top and actions such as collect, like or report below. Callers may pass their own ShareBean
 * lists and a ShareItemClick through the setters. initAllViewsAndEvents fills any missing list
 * with built-in items and binds each list to a ShareAdapter. A tap on a grid item reports that
 * item's ShareEnum and closes the dialog. The width field, set in the constructor, fixes every
 * cell's width.
 */
package com.obbero.todaynews.homepage.customView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.bean.ShareBean;
import com.obbero.todaynews.send.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;
    private ShareItemClick shareItemClick;
    private List<ShareBean> topData;
    private List<ShareBean> bottomData;
    private RecyclerView rvTop;
    private RecyclerView rvBottom;
    /**
     * Set only in the constructor and read by ShareAdapter on every bind.
     */
    private int width;

    public ShareDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        // Usable width is the screen width minus 50dp. Each item cell is a quarter of it, one per
        // grid column. For example, a 1080px screen at density 3 gives 1080 - 150 = 930, so each
        // cell is 232px.
        width = DensityUtils.getDisplayWidth(context) - DensityUtils.dip2px(context, 50);
    }

    /**
     * Optional; without a listener, grid taps still close the dialog.
     */
    public void setShareItemClick(ShareItemClick shareItemClick) {
        this.shareItemClick = shareItemClick;
    }

    /**
     * If this is never called, or is passed null, initData supplies the list. A non-null list is
     * used as given, so an empty list shows an empty top grid.
     */
    public void setTopData(List<ShareBean> topData) {
        this.topData = topData;
    }

    public void setBottomData(List<ShareBean> bottomData) {
        this.bottomData = bottomData;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowAnimation() {
        return R.style.dialogWindowAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.layout_dialog_share;
    }

    @Override
    protected void initAllViewsAndEvents() {
        // Before the adapters are made, the built-in items stand in for any list that no caller
        // passed through setTopData or setBottomData.
        initData();
        rvTop = findViewById(R.id.rv_top);
        rvBottom = findViewById(R.id.rv_bottom);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The four columns match the width / 4 cell size in ShareAdapter, so four items fill a row
        // and a fifth wraps to the next row.
        rvTop.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvBottom.setLayoutManager(new GridLayoutManager(mContext, 4));

        ShareAdapter topAdapter = new ShareAdapter(R.layout.rv_item_share, topData);
        rvTop.setAdapter(topAdapter);

        ShareAdapter bottomAdapter = new ShareAdapter(R.layout.rv_item_share, bottomData);
        rvBottom.setAdapter(bottomAdapter);

        // position indexes the same list the adapter was built from, so topData.get(position) is
        // the tapped bean; with the built-in list, position 2 gives QQ.
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (shareItemClick != null)
                    shareItemClick.onShareItemClick(topData.get(position).getShareEnum());
                // The dialog closes on every tap, whether or not a listener was set.
                dismiss();
            }
        });

        // Same handling as the top grid, but it reads from bottomData; with the built-in list,
        // position 1 reports Like.
        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (shareItemClick != null)
                    shareItemClick.onShareItemClick(bottomData.get(position).getShareEnum());
                dismiss();
            }
        });
    }

    /**
     * Fills only a list that is still null, so lists from callers, empty ones included, are left
     * alone. The built-in top list has four items and fills one row; the bottom list has three and
     * leaves the last cell of its row empty.
     */
    private void initData() {
        if (topData == null) {
            topData = new ArrayList<>();
            topData.add(new ShareBean("微信好友", R.drawable.ic_wechat, ShareEnum.Wechat));
            topData.add(new ShareBean("朋友圈", R.drawable.ic_moments, ShareEnum.WechatMoments));
            topData.add(new ShareBean("QQ好友", R.drawable.ic_qq, ShareEnum.QQ));
            topData.add(new ShareBean("QQ空间", R.drawable.ic_qzone, ShareEnum.Qzone));
        }
        
        if (bottomData == null) {
            bottomData = new ArrayList<>();
            bottomData.add(new ShareBean("收藏", R.drawable.ic_collection, ShareEnum.Collection));
            bottomData.add(new ShareBean("喜欢", R.drawable.like_icon, ShareEnum.Like));
            bottomData.add(new ShareBean("举报", R.drawable.ic_report, ShareEnum.Report));
        }
    }

    /**
     * Only the cancel view is registered with this listener, so every call here just closes the
     * dialog.
     */
    @Override
    public void onClick(View view) {
          dismiss();

    }

    /**
     * An inner class rather than a static one, so convert can read the dialog's width field.
     */
    class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

        public ShareAdapter(int layoutResId, @Nullable List<ShareBean> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, ShareBean item) {
            // The icon and title come straight from the bean, so a ShareBean's icon must be a
            // drawable resource id.
            helper.setImageResource(R.id.iv_photo, item.getIcon());
            helper.setText(R.id.tv_content, item.getTitle());
            ConstraintLayout constraintLayout = helper.getView(R.id.cl_root);
            // The root's layout params are replaced on every bind, with a fixed width of width / 4
            // and a wrapped height.
            constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Receives the ShareEnum of the tapped bean from either grid.
     */
    public interface ShareItemClick {
        void onShareItemClick(ShareEnum shareEnum);
    }
}
