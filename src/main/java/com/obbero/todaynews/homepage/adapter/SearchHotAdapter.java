/*
 * Shows the hot search terms as a ranked list. Each row is built from the hot_search_value format,
 * using a 1-based rank and the term. The first two characters are colored by rank: three distinct
 * colors for the top three, and text_color for the rest. A row tap is forwarded to the
 * OnItemClickListener set with setOnItemClickListener.
 */
package com.obbero.todaynews.homepage.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbero.todaynews.R;
import com.obbero.todaynews.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> arrayList;
    private  OnItemClickListener mOnItemClickListener;
    public SearchHotAdapter(Context context, ArrayList arrayList){
        this.mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchhot, parent, false);
        return new MyViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // This default applies to every position from 3 onward, since the switch only handles 0, 1
        // and 2.
        int color = ContextCompat.getColor(mContext,R.color.text_color);
        switch (position){
            case 0:
                color = ContextCompat.getColor(mContext,R.color.color_ff5050);
                break;
            case 1:
                color = ContextCompat.getColor(mContext,R.color.color_ffe850);
                break;
            case 2:
                color = ContextCompat.getColor(mContext,R.color.color_5081ff);
                break;
        }
        // The rank is position + 1, so the first row, at position 0, shows as rank 1.
        String str = mContext.getResources().getString(R.string.hot_search_value,position+1,arrayList.get(position));
        // Colors indices 0 and 1 of the formatted text.
        SpannableString spannableString = TextViewUtil.getForegroundColorSpan(mContext, str, 0, 2, color);
        holder.tv_searchhot.setText(spannableString);
        // The click handler is attached only if the listener was set before this row was bound.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the layout position at click time rather than the bind-time parameter.
                    int position= holder.getLayoutPosition();

                    mOnItemClickListener.onItemClick(holder.itemView,position);

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }



    class MyViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_searchhot;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_searchhot = itemView.findViewById(R.id.tv_searchhot);

        }
    }

    public  interface OnItemClickListener{
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
