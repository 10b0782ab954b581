/*
 * Shows a list of comment beans as rows of item_allcomment with avatar, nickname, like count, text
 * and time. The adapter keeps the list it is given and reads it on every bind and count, so
 * callers change rows by changing that list and notifying. Taps on the like count, the huifu view
 * and the avatar all go to one ItenViewInterface callback with the tapped view and the row
 * position, so the receiver tells the buttons apart by the view.
 */
package com.obbero.todaynews.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryAllCommentBean;

public class AllCommentAdapter extends RecyclerView.Adapter<AllCommentAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Filled from the raw List in the constructor without a check; every element must be a
     * QueryAllCommentBean or the assignment in onBindViewHolder throws a ClassCastException.
     */
    private List<QueryAllCommentBean> arrayList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Null until ItemViewSetOnclick is called; while it is null, taps on a row's buttons do
     * nothing.
     */
    private ItenViewInterface ItenViewInterface;



    public AllCommentAdapter(Context context, List list) {
        mContext = context;
        arrayList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建了ViewHolder的实例
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allcomment, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //设置数据，定义点击方法
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当通过接口回调成功时，对接口进行非空判断后，再执行里面的onclick方法，这里是把这个view吧传回给点击事件的地方进行判断
                if (ItenViewInterface != null) {
                    ItenViewInterface.onclick(v, position);
                }
            }
        };

        QueryAllCommentBean bean = arrayList.get(position);

        //点赞状态不同给控件id设置不同的图片
        ImageView iv_avatar = holder.iv_avatar;
        TextView tv_name = holder.tv_name;
        TextView like_count = holder.like_count;
        TextView tv_content = holder.tv_content;
        TextView tv_time = holder.tv_time;
        TextView huifu = holder.huifu;
        boolean isLike = arrayList.get(position).getIsLike() == 1;
        like_count.setSelected(isLike);

        // A head image containing "http" anywhere is used as a full URL; any other value is
        // appended to a fixed base, so "u/1.png" becomes that base followed by "u/1.png".
        // getHeadImg must not be null here.
        if (bean.getHeadImg().contains("http")){
            GlideUtils.loadCircle(mContext, bean.getHeadImg(), iv_avatar);

        }else {
            GlideUtils.loadCircle(mContext, "https://avatars.example/files/" + bean.getHeadImg(), iv_avatar);
        }

        tv_name.setText(bean.getCuserNickName());
        // Appending "" makes a String so setText shows the number; setText with a bare int would
        // look it up as a string resource id.
        like_count.setText(bean.getLikeCnt() + "");
        tv_content.setText(bean.getContent());
        tv_time.setText(bean.getCreateTime());

        like_count.setOnClickListener(clickListener);
        huifu.setOnClickListener(clickListener);
        iv_avatar.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    //item点击事件定义的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //接口回调，实现接口，点击哪个按钮则传回哪个button
    public interface ItenViewInterface {
        void onclick(View button, int position);
    }

    public void ItemViewSetOnclick(ItenViewInterface buttonInterface) {
        ItenViewInterface = buttonInterface;

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_avatar;
        private final TextView tv_name, like_count, tv_content, tv_time, huifu;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            like_count = itemView.findViewById(R.id.like_count);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            huifu = itemView.findViewById(R.id.huifu);
        }
    }


}
