// Stand-in for AndroidPicker's WheelListView (cn.addapp.pickers.widget): a ListView of text rows
// where a tap selects a row; the selected row uses the selected colour and sits between two lines
// drawn as the LineConfig says, and the OnWheelChangeListener gets its index in the item list.
// A tapped list has no end to wrap past, so setCanLoop changes nothing.
package cn.addapp.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.common.LineConfig;

public class WheelListView extends ListView {

    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final RowAdapter adapter = new RowAdapter();
    private LineConfig lineConfig = new LineConfig();
    private OnWheelChangeListener onWheelChangeListener;
    private int textSizeSp = 16;
    private int selectedTextColor = 0xFF0288CE;
    private int unSelectedTextColor = 0xFFBBBBBB;
    private int selectedIndex;

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position;
                selectedIndex = index;
                adapter.notifyDataSetChanged();
                if (onWheelChangeListener != null) {
                    // A tap is the only way to select a row in this stub, and isUserScroll always
                    // arrives as true; the library's wheel selects whatever row scrolls to its
                    // centre.
                    onWheelChangeListener.onItemSelected(true, index, items.get(index));
                }
            }
        });
    }

    public void setTextSize(int sizeSp) {
        this.textSizeSp = sizeSp;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setUnSelectedTextColor(int color) {
        this.unSelectedTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setLineConfig(LineConfig config) {
        this.lineConfig = config;
        invalidate();
    }

    public void setCanLoop(boolean canLoop) {
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        selectedIndex = 0;
        adapter.notifyDataSetChanged();
        setSelection(0);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View row = getChildAt(selectedIndex - getFirstVisiblePosition());
        if (row == null) return;
        linePaint.setColor(lineConfig.getColor());
        float inset = getWidth() * lineConfig.getRatio();
        int h = lineConfig.getHeight();
        canvas.drawRect(inset, row.getTop(), getWidth() - inset, row.getTop() + h, linePaint);
        canvas.drawRect(inset, row.getBottom() - h, getWidth() - inset, row.getBottom(), linePaint);
    }

    public interface OnWheelChangeListener {
        void onItemSelected(boolean isUserScroll, int index, String item);
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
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
                tv = new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine();
                int pad = (int) (10 * getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
            }
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tv.setText(getItem(position));
            tv.setTextColor(position == selectedIndex ? selectedTextColor : unSelectedTextColor);
            return tv;
        }
    }
}
