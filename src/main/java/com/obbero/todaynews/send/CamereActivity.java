/*
 * Records a video with a JCameraView and passes on the result. A boolean extra read in
 * getBundleExtras decides where the result goes. When recording finishes, the video path and the
 * saved first frame go into a Bundle. If the extra is set, that Bundle is returned to the caller;
 * otherwise it goes to ReleaseVideoActivity. onResume and onPause forward the activity's lifecycle
 * to the camera view. Most base-class hooks return false or null, so translucency, transitions,
 * the event bus and the loading view are not used here.
 */
package com.obbero.todaynews.send;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.addapp.pickers.util.LogUtils;

import com.base.BaseActivity;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.util.FileUtils;

import java.io.File;

public class CamereActivity extends BaseActivity{
    @BindView(R.id.jcameraview)
        JCameraView jcameraview;
    /**
     * Name of the subfolder, inside the app's private files directory, that receives recorded
     * videos.
     */
    public static String DEFAULT_CACHE_DIR="video_cache";
    /**
     * Key of the boolean extra that sets isSetResult.
     */
    public static String ISSETREUSLT="isSetReuslt";
    private boolean isSetResult;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // If the key is missing it defaults to false, so the recording goes on to
        // ReleaseVideoActivity instead of back to the caller.
        isSetResult = extras.getBoolean(ISSETREUSLT,false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_camera;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Builds the save path from getFilesDir() and the subfolder name, for example
        // filesDir/video_cache.
        jcameraview.setSaveVideoPath(getFilesDir()+ File.separator+DEFAULT_CACHE_DIR);
        jcameraview.setFeatures(258);
        jcameraview.setMediaQuality(1600000);
        jcameraview.setTip(null);
        jcameraview.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {

            }

            @Override
            public void AudioPermissionError() {

            }
        });
        //录制成功回调
        jcameraview.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                // A captured photo is only logged; no result is produced and the activity stays
                // open.
                LogUtils.error("captureSuccess");
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {

                // The Bundle holds "path" for the recorded file and "image_path" for whatever
                // FileUtils.saveBitmap returns for the first frame.
                Bundle mBundle = new Bundle();
                mBundle.putString("path", url);
                mBundle.putString("image_path", FileUtils.saveBitmap(mContext, firstFrame));
                // In result mode the Bundle goes back with RESULT_OK and this activity finishes;
                // otherwise readyGoThenKill hands the same Bundle to ReleaseVideoActivity.
                if (isSetResult) {
                    Intent intent=new Intent();
                    intent.putExtras(mBundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else {
                    readyGoThenKill(ReleaseVideoActivity.class, mBundle);
                }
            }
        });
        jcameraview.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // Finishing without setResult makes the caller receive RESULT_CANCELED.
                finish();
            }
        });
        jcameraview.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                // The right button only shows a "finish" tip and does not end the activity.
                tip("finish");
            }
        });

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume so the camera view resumes once the activity itself has.
        jcameraview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the camera view each time the activity leaves the foreground.
        jcameraview.onPause();
    }
}
