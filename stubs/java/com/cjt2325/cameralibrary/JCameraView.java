// Stand-in for cameralibrary's JCameraView: no camera. A plain view with three buttons: 返回 (left
// listener), 录制 (a "recording": a small placeholder video file in the save path and a plain first
// frame, handed to JCameraListener.recordSuccess) and 确定 (right listener).
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JCameraView extends FrameLayout {
    /** An MP4 file-type header only: enough to be a file of the right kind, not a playable clip. */
    private static final byte[] PLACEHOLDER_VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2',
            0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

    private String saveVideoPath;
    /**
     * Stored but never read here; in the library this value chooses photo capture, video recording
     * or both.
     */
    private int features;
    /**
     * Stored but never read here; in the library it sets the recording quality.
     */
    private int mediaQuality;
    /**
     * Stored but never shown here; the library displays it as a hint on the camera screen.
     */
    private String tip;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        bar.addView(button("返回", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        }));
        bar.addView(button("录制", new OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        }));
        bar.addView(button("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
            }
        }));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(String text, OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 40, 0, 40);
        view.setOnClickListener(listener);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /**
     * Replaces real camera recording: it writes the fixed header bytes to a new file under
     * saveVideoPath, or the cache dir when unset, and hands on a blank dark-grey 320x240 bitmap.
     * captureSuccess and AudioPermissionError are never called.
     */
    private void record() {
        File dir = saveVideoPath != null ? new File(saveVideoPath) : getContext().getCacheDir();
        File video = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(PLACEHOLDER_VIDEO);
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        Bitmap firstFrame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        firstFrame.eraseColor(Color.DKGRAY);
        if (jCameraListener != null) {
            jCameraListener.recordSuccess(video.getAbsolutePath(), firstFrame);
        }
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setMediaQuality(int mediaQuality) {
        this.mediaQuality = mediaQuality;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /** No camera to open or close. */
    public void onResume() {
    }

    /**
     * Does nothing here; the library stops the camera preview on pause.
     */
    public void onPause() {
    }
}
