// Stand-in for ColorTrackTabLayout (me.weyye.library.colortrackview): the app only binds it from a
// layout and calls nothing on it, so it is the design library's TabLayout as it is.
package me.weyye.library.colortrackview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class ColorTrackTabLayout extends TabLayout {

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
