// Stand-in for chaychan's TipView (com.chaychan.uikit): the app only binds it from its layouts and
// calls nothing on it, so it is a plain TextView.
package com.chaychan.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TipView extends TextView {

    public TipView(Context context) {
        super(context);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
