// Stand-in for chaychan's BottomBarItem (com.chaychan.library): one tab of BottomBarLayout, an icon
// over a label in a vertical LinearLayout. From the layout it reads the framework attributes
// android:src (icon; a selector on state_selected gives the chosen look), android:text,
// android:textColor and android:textSize, so no custom attributes need declaring.
package com.chaychan.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class BottomBarItem extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFFD43D3D, 0xFF666666}));

        // obtainStyledAttributes wants the ids sorted.
        int[] ids = {android.R.attr.src, android.R.attr.text, android.R.attr.textColor, android.R.attr.textSize};
        Arrays.sort(ids);
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        Drawable icon = a.getDrawable(Arrays.binarySearch(ids, android.R.attr.src));
        if (icon != null) imageView.setImageDrawable(icon);
        CharSequence text = a.getText(Arrays.binarySearch(ids, android.R.attr.text));
        if (text != null) textView.setText(text);
        ColorStateList color = a.getColorStateList(Arrays.binarySearch(ids, android.R.attr.textColor));
        if (color != null) textView.setTextColor(color);
        int size = a.getDimensionPixelSize(Arrays.binarySearch(ids, android.R.attr.textSize), 0);
        if (size > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        a.recycle();

        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
