/*
 * Lists SjListBean entries, each with a round avatar, a nickname and a guanzhu button. The
 * button's text, color and background follow getIsFollows(). Taps on the avatar and on guanzhu
 * share one listener that forwards the view and the bound position to ItenViewInterface. A tap
 * anywhere else on the row goes to OnItemClickListener with the current layout position.
 */
package com.obbero.todaynews.homepage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryContentDetailBean;

public class TuiJianSjHaoAdapter extends RecyclerView.Adapter<TuiJianSjHaoAdapter.MyViewHolder>{
    private Context mContext;
    private List<QueryContentDetailBean.SjListBean> arrayList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The raw List is read back as SjListBean in onBindViewHolder, so callers must pass SjListBean
     * elements.
     */
    public TuiJianSjHaoAdapter(Context context, List arrayList){
        this.mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_three_pics_dynamic, parent, false);
        return new MyViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // One listener instance is built per bind and shared by two views; the receiver tells them
        // apart by the View argument, and the position is fixed when the row is bound.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ItenViewInterface is checked when the tap happens, so it can be set after rows
                // are bound.
                if (ItenViewInterface != null) {
                    //对应功能按钮的点击事件
                    ItenViewInterface.onclick(v, position);
                }
            }
        };
        // Only rows bound after setOnItemClickListener get a whole-row handler.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position= holder.getLayoutPosition();

                    mOnItemClickListener.onItemClick(holder.itemView,position);

                }
            });

        }
        QueryContentDetailBean.SjListBean sjListBean = arrayList.get(position);
        String headImg = sjListBean.getHeadImg();
        int isFollows = sjListBean.getIsFollows();
        TextView guanzhu = holder.guanzhu;
        ImageView iv_headicon = holder.iv_headicon;
        holder.tv_tuijianname.setText(sjListBean.getNickName());
        guanzhu.setOnClickListener(clickListener);
        iv_headicon.setOnClickListener(clickListener);
        // Only 1 counts as followed; any other value shows the add_focus state. Both branches set
        // the text, color and background, so a recycled row never keeps the previous row's style.
        if (isFollows == 1){
            guanzhu.setText(mContext.getResources().getString(R.string.has_focus));
            guanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.color_aaaaaa));
            guanzhu.setBackgroundResource(R.drawable.shape_e3e3e3_corder3);
        }else{
            guanzhu.setText(mContext.getResources().getString(R.string.add_focus));
            guanzhu.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            guanzhu.setBackgroundResource(R.drawable.shape_attention);
        }

        // Relative avatar paths are resolved against the picture server
        if (headImg.contains("http")){
            GlideUtils.loadCircle(mContext,headImg,iv_headicon);
        }else{
            // headImg is appended directly after the fixed base, with no separator added.
            GlideUtils.loadCircle(mContext,"https://images.example/pic" + headImg,iv_headicon);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }



    class MyViewHolder extends RecyclerView.ViewHolder{

        private final ImageView iv_headicon;
        private final TextView tv_tuijianname;
        private final TextView guanzhu;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_headicon = itemView.findViewById(R.id.iv_headicon);
            tv_tuijianname = itemView.findViewById(R.id.tv_tuijianname);
            guanzhu = itemView.findViewById(R.id.tuiJianguanzhu);

        }
    }

    /**
     * This field shares its name with its interface type; ItemViewSetOnclick sets it, and it stays
     * null until then.
     */
    private ItenViewInterface ItenViewInterface;
    public interface ItenViewInterface{
        void onclick(View v, int position);
    }
    public void ItemViewSetOnclick(TuiJianSjHaoAdapter.ItenViewInterface buttonInterface){
        ItenViewInterface = buttonInterface;
    }

    public  interface OnItemClickListener{
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
