/*
 * Drives a one-minute resend countdown on one Button or TextView, using a Handler that re-posts a
 * Runnable every 1000 ms. Each constructor sets only one view and builds the matching Runnable. A
 * timer built with a Button must therefore use startTimer and stopTimer, and one built with a
 * TextView the ForTv pair. The shared time field counts down from 60; at 0 the view is re-enabled,
 * its idle label restored and time reset to 60.
 */
package com.github.cytetec.library.utils;

import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

/**
 * 获取验证码倒计时
 */

public class CodeTimer {

    private Handler timerHandler;
    private Runnable timerRunnable;
    /**
     * Seconds left. The start methods show 60, and each tick decrements before updating the label,
     * so it reads 59, 58 … 1; the 60th tick, about 60 s after start, resets the view.
     */
    private int time = 60;
    private Button codeTv;
    private TextView codeTTv;

    public CodeTimer(Button codeTv){
        this.codeTv=codeTv;
        initTimer();

    }
    public CodeTimer(TextView codeTv){
        this.codeTTv=codeTv;
        initTimerForTV();
    }


    private void initTimer(){

        // Handler() binds to the calling thread's Looper, so every tick runs on the thread that
        // built the timer.
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                time--;
                if (time == 0) {
                    timerHandler.removeCallbacks(timerRunnable);
                    codeTv.setEnabled(true);
                    time = 60;
                    codeTv.setText("获取验证码");
                } else {
                    codeTv.setText(time + "秒重新获取");
                    timerHandler.postDelayed(timerRunnable, 1000);
                }
            }
        };
    }

    private void initTimerForTV(){
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                time--;
                if (time == 0) {
                    timerHandler.removeCallbacks(timerRunnable);
                    codeTTv.setEnabled(true);
                    time = 60;
                    codeTTv.setText("获取验证码");
                } else {
                    codeTTv.setText(time + "秒重新获取");
                    timerHandler.postDelayed(timerRunnable, 1000);
                }
            }
        };
    }
    public void startTimer(){
        codeTv.setEnabled(false);
        codeTv.setText(time + "秒重新获取");
        // Removing any pending tick first keeps a second start from running two chains that would
        // each decrement time.
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    public void startTimerForTv(){
        codeTTv.setEnabled(false);
        codeTTv.setText(time + "秒重新获取");
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    public void stopTimer(){
        time = 60;
        codeTv.setEnabled(true);
        codeTv.setText("获取验证码");
        timerHandler.removeCallbacks(timerRunnable);
    }
    public void stopTimerForTv(){
        time = 60;
        codeTTv.setEnabled(true);
        codeTTv.setText("获取验证码");
        timerHandler.removeCallbacks(timerRunnable);
    }
}
