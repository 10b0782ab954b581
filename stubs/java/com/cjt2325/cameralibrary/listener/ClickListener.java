// Stand-in for cameralibrary's ClickListener: the camera view's left / right button.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
