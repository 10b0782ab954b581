/*
 * A bottom-sheet dialog that shows a list of strings on a looping wheel. The index of the current
 * wheel position is kept in a field. Confirm reports that index and its string to the listener,
 * then closes; cancel only closes.
 */
package com.obbero.todaynews.send.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.widget.WheelListView;

import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.R;

import java.util.List;

/**
 * 滚轮选择Dialog
 */

public class WheelViewDialog extends BaseDialog {


    /**
     * Updated only by the wheel-change listener. It starts at 0, so confirming without scrolling
     * reports the first item.
     */
    private int position;

    /**
     * Leaves list and the listener unset.
     */
    public WheelViewDialog(Context context) {
        super(context);
    }

    public WheelViewDialog(Context context, List<String> list, OnItemSelectedListener onItemSelectedListener) {
        super(context);
        this.list = list;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private List<String> list;
    private LineConfig mLineConfig;
    private WheelListView mWheelView;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String item);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowAnimation() {
        return R.style.dialogWindowAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.dialog_classify;
    }

    @Override
    protected void initAllViewsAndEvents() {
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the index last stored by the wheel listener and looks up its string in the
                // same list handed to the wheel.
                if (null != onItemSelectedListener)
                    onItemSelectedListener.onItemSelected(position, list.get(position));
                dismiss();
            }
        });
        mWheelView = findViewById(R.id.wheel);
        mLineConfig = new LineConfig();
        // mContext is not declared here; it is used for colours and for the dp-to-pixel
        // conversion.
        mLineConfig.setColor(mContext.getResources().getColor(R.color.headchar_grey));//线颜色
        mLineConfig.setHeight(DensityUtils.dip2px(mContext, 1.0f));//线高度
        // With a ratio of 0, the divider line settings use only the colour and 1dp height set
        // above.
        mLineConfig.setRatio(0.0f);//线比率
        mWheelView.setTextSize(18);
        mWheelView.setUnSelectedTextColor(mContext.getResources().getColor(R.color.edit_hint_text_color));
        mWheelView.setSelectedTextColor(mContext.getResources().getColor(R.color.text_color));
        mWheelView.setLineConfig(mLineConfig);
        // Looping lets the user scroll past the last item back to the first.
        mWheelView.setCanLoop(true);  //可以循环
        mWheelView.setItems(list);
        // The listener only records the index; nothing is reported until confirm is tapped.
        mWheelView.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(boolean isUserScroll, int index, String item) {
                position = index;
            }
        });
    }
}
