/*
 * Shows the saved search strings, one row each, with a text view and a delete icon. There are two
 * independent callbacks: a row tap goes to the OnItemClickListener set with
 * setOnItemClickListener, and a tap on the delete icon goes to the ItenViewInterface set with
 * ItemViewSetOnclick. getDatas hands back the backing list itself, so callers who change it must
 * notify the adapter themselves.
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

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> arrayList;
    private  OnItemClickListener mOnItemClickListener;
    public SearchHistoryAdapter(Context context, List<String> arrayList){
        this.mContext = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchhistory, parent, false);
        return new MyViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The row handler is attached only if a listener is already set at bind time; rows bound
        // earlier get one only when they are bound again.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the layout position when the click happens, so the reported index
                    // matches where the row is now, not where it was bound.
                    int position= holder.getLayoutPosition();

                    mOnItemClickListener.onItemClick(holder.itemView,position);

                }
            });

        }
        // String concatenation turns the element into text, so a null entry shows as "null".
        holder.tv_searchsiatory.setText(""+arrayList.get(position));
        holder.history_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs at click time, so ItemViewSetOnclick may be called after
                // binding. The position passed is the one captured when the row was bound.
                if (ItenViewInterface != null) {
                    //对应功能按钮的点击事件
                    ItenViewInterface.onclick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public  interface OnItemClickListener{
       void onItemClick(View v, int position);
      }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }


    /**
     * Returns the same list that getItemCount and onBindViewHolder read, not a copy.
     */
    public List<String> getDatas() {
        return arrayList;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv_searchsiatory;
        private final ImageView history_delete;

        public MyViewHolder(View itemView) {
            super(itemView);

            history_delete = itemView.findViewById(R.id.history_delete);
            tv_searchsiatory = itemView.findViewById(R.id.tv_searchsiatory);

        }
    }

    private ItenViewInterface ItenViewInterface;
    public interface ItenViewInterface{
        void onclick(View v, int position);
    }
    public void ItemViewSetOnclick(SearchHistoryAdapter.ItenViewInterface buttonInterface){
        ItenViewInterface = buttonInterface;
    }
}
