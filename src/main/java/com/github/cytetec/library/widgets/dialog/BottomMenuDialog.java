/*
 * A bottom sheet built in code, with no layout file. The constructor builds the three TextViews,
 * so callers can set listeners before show(). onCreate runs on the first show, stacks the views
 * vertically with a grey gap above the last one, and pins the window to the bottom at full width.
 * Only the last button is wired by the dialog itself, to dismiss.
 */
package com.github.cytetec.library.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部菜单: three buttons at the bottom of the screen. The first two run the listeners set on
 * them (which dismiss the dialog themselves); the last one only dismisses it.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Built in the constructor rather than in onCreate, so setConfirmListener and
     * setMiddleListener work before the dialog is shown.
     */
    private final TextView confirmTv;
    private final TextView middleTv;
    private final TextView cancelTv;

    public BottomMenuDialog(Context context, String confirmText, String middleText, String cancelText) {
        super(context);
        confirmTv = item(context, confirmText);
        middleTv = item(context, middleText);
        cancelTv = item(context, cancelText);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content is set, which is why it precedes super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(confirmTv);
        root.addView(middleTv);
        View gap = new View(getContext());
        gap.setBackgroundColor(Color.LTGRAY);
        // The gap is 8 raw pixels, not dp, so it looks thinner on dense screens.
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        root.addView(cancelTv);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity with a match-parent width makes the dialog span the screen along its
            // lower edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Replaces any earlier listener. The dialog does not dismiss itself here, so the listener
     * must.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmTv.setOnClickListener(listener);
    }

    public void setMiddleListener(View.OnClickListener listener) {
        middleTv.setOnClickListener(listener);
    }

    private static TextView item(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        // 14 dp of vertical padding: at density 2 this is 28 px above and below the text.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }
}
