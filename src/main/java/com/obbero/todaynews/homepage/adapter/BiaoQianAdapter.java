/*
 * Shows an array of tag strings as rows of item_biaoqian, each drawn as the tag wrapped in a pair
 * of red # signs. A row tap goes to OnItemClickListener with the row view and its current layout
 * position, but only for rows bound after a listener was set.
 */
package com.obbero.todaynews.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbero.todaynews.R;

public class BiaoQianAdapter extends RecyclerView.Adapter<BiaoQianAdapter.MyViewHolder> {

    private String[] array;
    private OnItemClickListener mOnItemClickListener;

    public BiaoQianAdapter(Context context, String[] split) {
        array = split;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建了ViewHolder的实例
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biaoqian, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final BiaoQianAdapter.MyViewHolder holder, final int position) {
        // Html.fromHtml colours only the # signs; the tag text goes into the markup as is, so
        // "news" shows as #news# and any markup inside a tag is read as HTML.
        holder.tv_guanjian.setText(Html.fromHtml("<font color='#ff5050'>#</font>"+array[position]+"<font color='#ff5050'>#</font>"));

        if (mOnItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shadows the bound position: getLayoutPosition is read at tap time, so a row
                    // that moved since binding reports where it is now.
                    int position=holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return array.length;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_guanjian;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_guanjian = itemView.findViewById(R.id.tv_guanjian);
        }
    }


    
    
}
