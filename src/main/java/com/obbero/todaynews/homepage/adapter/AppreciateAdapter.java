/*
 * Shows one image per entry of an appreciation list, inflating item_appreciate_adapter for each
 * row and loading the entry's head image into its single ImageView through GlideUtils.load.
 */
package com.obbero.todaynews.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.GlideUtils;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.questionbean.ApperciateList;

public class AppreciateAdapter extends RecyclerView.Adapter<AppreciateAdapter.MyViewHolder> {
    private Context context;
    private List<ApperciateList.ListBean> listBeanlist;
    public AppreciateAdapter(Context context,List<ApperciateList.ListBean> listBeanList){
        this.context=context;
        listBeanlist=listBeanList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_appreciate_adapter,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        String headImg = listBeanlist.get(position).getHeadImg();
        // Values containing "http" are loaded as given; others are appended to a fixed base with
        // no separator added, so "a.jpg" loads that base followed directly by "a.jpg". A null head
        // image throws here.
        if (headImg.contains("http")) {
            GlideUtils.load(context, headImg, myViewHolder.imageView);
        } else {
            GlideUtils.load(context, "https://images.example/pic" + headImg, myViewHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry; the list is the caller's own instance, kept by reference.
        return listBeanlist.size();
    }
    class MyViewHolder extends  RecyclerView.ViewHolder{
        private ImageView imageView;
        public MyViewHolder(View itemView){
            super(itemView);
            imageView=itemView.findViewById(R.id.image);
        }
    }

}
