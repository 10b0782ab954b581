/*
 * RecyclerView adapter whose cells are built in code and whose taps go to two listeners.
 * getItemCount and getItemViewType treat position list.size() as the add cell, which exists only
 * while showAddCell holds; every other position is a picture from list. Picture cells send delete
 * taps to onAddPicClickListener and cell taps to OnItemClickListener, each with the position read
 * at tap time. The setters change only fields and notify nothing themselves.
 */
package com.obbero.todaynews.send.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的网格：square cells with a delete button, and an "add" cell at the end while fewer
 * than selectMax are picked (unless setShow(false)). The list is the caller's own: the caller
 * removes an item itself when told (type 1) and then notifies.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_PICTURE = 1;
    private static final int TYPE_ADD = 2;

    private Context mContext;
    /**
     * setList replaces this reference instead of copying, so changes the caller later makes to its
     * own list appear after a notify.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Nine pictures by default before the add cell disappears.
     */
    private int selectMax = 9;
    private boolean show = true;
    private int imgRes = R.drawable.send_add;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;

    /** type 0: the add cell was tapped; type 1: delete the picture at position. */
    public interface onAddPicClickListener {
        void onAddPicClick(int type, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        mContext = context;
        mOnAddPicClickListener = listener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /** false hides the add cell. */
    public void setShow(boolean show) {
        this.show = show;
    }

    /** Icon of the add cell. */
    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private boolean showAddCell() {
        // With selectMax 9, eight pictures give nine items including the add cell, while nine
        // pictures give nine items and no add cell.
        return show && list.size() < selectMax;
    }

    @Override
    public int getItemCount() {
        return showAddCell() ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() is only asked for while the add cell shows. Once the list reaches
        // selectMax, getItemCount equals list.size(), so no such position exists.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A square cell as wide as its grid column.
        FrameLayout cell = new FrameLayout(mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Passing the width spec as the height spec makes the height equal the width,
                // overriding the WRAP_CONTENT height below.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        // MATCH_PARENT width fills the column the grid layout manager gives the cell.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView delete = new ImageView(mContext);
        delete.setImageResource(R.drawable.iv_delete);
        // The delete icon is 22 dp in pixels, for example 44 px at density 2.0, pinned to the
        // top-right corner.
        int size = (int) (22 * mContext.getResources().getDisplayMetrics().density);
        cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        // Both view types share this structure; binding decides what each one shows.
        return new ViewHolder(cell, image, delete);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(imgRes);
            // The delete icon is created visible, so the add cell has to hide it.
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick(0, holder.getAdapterPosition());
                    }
                }
            });
            // Returning here keeps the add cell from reaching list.get(position), which would be
            // out of range at list.size().
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed file is preferred. isEmpty treats null and "" alike, so either one falls
        // back to the original path.
        String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
        GlideUtils.load(mContext, path, holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so an item shifted by
                // earlier deletions reports its current index. NO_POSITION, while a removal is
                // still being laid out, is ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && mOnAddPicClickListener != null) {
                    mOnAddPicClickListener.onAddPicClick(1, index);
                }
            }
        });
        // Only picture cells get this listener; the add cell sets its own listener on itemView
        // above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(index, v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ViewHolder(View itemView, ImageView image, ImageView delete) {
            super(itemView);
            this.image = image;
            this.delete = delete;
        }
    }
}
