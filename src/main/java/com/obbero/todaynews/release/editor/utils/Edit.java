/*
 * Declares two listener interfaces for cut and repeat touches: each reports a press, a release
 * with a time and a move value, and a single click.
 */
package com.obbero.todaynews.release.editor.utils;

/**
 * 切点view 切点事件
 *
 */
public class Edit {

    public interface OnCutChangeListener {
        void onCutChangeKeyDown();  //按下

        void onCutChangeKeyUp(long time,long move,int color); //抬起

        void onCutClick();  //单独点击
    }

    public interface OnRepeatChangeListener {
        void onRepeatChangeKeyDown();  //按下

        void onRepeatChangeKeyUp(long time,long move); //抬起

        void onRepeatClick();  //单独点击
    }
}
