// Stand-in for Android-PickerView's WheelOptions (com.bigkoo.pickerview.view), in the fork the app
// uses, typed to AddressBean: three wheels (province, city, county) shown as lists. The caller
// fills each wheel (a new list selects its first row); tapping a row selects it and tells the
// OnWheelChangeListener the wheel (0, 1, 2), the row and its AddressBean.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.AddressBean;

public class WheelOptions {

    private static final int COLOR_SELECTED = 0xFF2A2A2A;
    private static final int COLOR_NORMAL = 0xFFA8A8A8;

    private final Wheel[] wheels = new Wheel[3];
    private OnWheelChangeListener onWheelChangeListener;

    public WheelOptions(ListView[] lists, int textSizeSp) {
        for (int i = 0; i < 3; i++) {
            wheels[i] = new Wheel(i, lists[i], textSizeSp);
        }
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    public void setFirstPicker(List<AddressBean> items) {
        wheels[0].setItems(items);
    }

    public void setScecondPicker(List<AddressBean> items) {
        wheels[1].setItems(items);
    }

    /** null empties the third wheel; getN_mOptions3Items() then answers null. */
    public void setThirdPicker(List<AddressBean> items) {
        wheels[2].setItems(items);
    }

    public List<AddressBean> getN_mOptions3Items() {
        return wheels[2].items;
    }

    /** The selected row of each wheel. */
    public int[] getCurrentItems() {
        return new int[]{wheels[0].selected, wheels[1].selected, wheels[2].selected};
    }

    public interface OnWheelChangeListener {
        void onItemSelected(int groupId, int itemIndex, Object bean);
    }

    private class Wheel extends BaseAdapter implements AdapterView.OnItemClickListener {
        private final int groupId;
        private final ListView listView;
        private final int textSizeSp;
        private List<AddressBean> items;
        private int selected;

        Wheel(int groupId, ListView listView, int textSizeSp) {
            this.groupId = groupId;
            this.listView = listView;
            this.textSizeSp = textSizeSp;
            listView.setAdapter(this);
            listView.setOnItemClickListener(this);
        }

        void setItems(List<AddressBean> items) {
            this.items = items;
            selected = 0;
            notifyDataSetChanged();
            listView.setSelection(0);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public AddressBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                Context context = parent.getContext();
                tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine();
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
                tv.setPadding(pad / 2, pad, pad / 2, pad);
            }
            String name = getItem(position).getName();
            tv.setText(name == null ? "" : name);
            tv.setTextColor(position == selected ? COLOR_SELECTED : COLOR_NORMAL);
            return tv;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == selected) return;
            selected = position;
            notifyDataSetChanged();
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onItemSelected(groupId, position, items.get(position));
            }
        }
    }
}
