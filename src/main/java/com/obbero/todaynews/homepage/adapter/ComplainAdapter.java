/*
 * Shows dictionary entries as a list of check boxes labelled with each entry's label. Each box
 * starts from the entry's own isxuanz flag, and every check change is passed, with the box, its
 * new state and the row position, to the ItenViewInterface callback.
 */
package com.obbero.todaynews.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obbero.todaynews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;

public class ComplainAdapter extends RecyclerView.Adapter<ComplainAdapter.MyComVIewHolder>{

    private List<QuerySysDictBean> arrayList = new ArrayList<>();
    private Context mContext;
    private boolean xuanzhong;
    private String label;
    private Map<Integer,String>  map=new HashMap<>();
    private ItenViewInterface ItenViewInterface;

    public ComplainAdapter(Context context,List list) {
        mContext=context;
        arrayList=list;
    }

    @Override
    public MyComVIewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建了ViewHolder的实例
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_complain, parent, false);
        return new MyComVIewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyComVIewHolder holder, final int position) {
        QuerySysDictBean res = arrayList.get(position);
        // Overwritten on every bind, so after scrolling this field holds the label of whichever
        // row was bound last.
        label = res.getLabel();

        final CheckBox cb_yuanyin=holder.cb_yuanyin;

        cb_yuanyin.setText(label);

        final CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ItenViewInterface != null) {
                    ItenViewInterface.onclick(buttonView, isChecked, position);
                }
              }
        };
        // The new listener goes on before setChecked, so a recycled holder's old listener is not
        // called; if the stored flag differs from the box's current state, the callback fires
        // during bind with this row's position and flag.
        cb_yuanyin.setOnCheckedChangeListener(changeListener);
        // A recycled holder shows this row's own choice, not the one of its previous row.
        cb_yuanyin.setChecked(res.isxuanz());
    }

    /**
     * Returns the adapter's own map, not a copy.
     */
    public Map<Integer,String> getMap(){
        return map;
    }

    public boolean getlable(){
        return xuanzhong;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class MyComVIewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cb_yuanyin;

        public MyComVIewHolder(View itemView) {
            super(itemView);
            cb_yuanyin = itemView.findViewById(R.id.cb_yuanyin);
        }

    }
    //接口回调
    public interface ItenViewInterface {
        void onclick(CompoundButton button, boolean isChecked, int position);
    }

    /**
     * Replaces any earlier callback; rows already bound read the field when a change happens, so
     * they use the new one.
     */
    public void ItemViewSetOnclick(ItenViewInterface buttonInterface) {
        ItenViewInterface = buttonInterface;

    }
}
