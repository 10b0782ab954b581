/*
 * Draws an EditText with no background and one line in a fixed color along its bottom edge. The
 * paint is set up once in the constructor, and onDraw paints the line after the text.
 */
package com.obbero.todaynews.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 只带一条下划线的输入框.
 */
public class EditTextWithBottomLine extends EditText {

    private final Paint mLinePaint = new Paint();

    public EditTextWithBottomLine(Context context) {
        this(context, null);
    }

    public EditTextWithBottomLine(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithBottomLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Removing the default background leaves the drawn line as the only underline.
        setBackgroundColor(Color.TRANSPARENT);
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        // The stroke is one dp in pixels. For example, a density of 3.0 gives a 3 px line, and
        // onDraw then places its centre at height minus 3.
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text may scroll horizontally, so the line follows the scroll offset.
        float y = getHeight() - mLinePaint.getStrokeWidth() + getScrollY();
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, mLinePaint);
    }
}
