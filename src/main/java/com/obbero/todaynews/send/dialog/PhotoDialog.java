/*
 * A bottom-sheet dialog with take, select and cancel options; it forwards the first two to the
 * VideoInterface callback. Every click closes the dialog.
 */
package com.obbero.todaynews.send.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obbero.todaynews.R;

/**
 * 照相
 */
public class PhotoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * May be null; each click checks it before calling, so a null callback just closes the dialog.
     */
    private VideoInterface videoInterface;

    public interface VideoInterface {
        void takeVideo();

        void selectVideo();
    }

    public PhotoDialog(Context context, VideoInterface videoInterface) {
        super(context);
        this.videoInterface = videoInterface;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowAnimation() {
        return R.style.dialogWindowAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.layout_dialog_photo;
    }

    @Override
    protected void initAllViewsAndEvents() {
        findViewById(R.id.tv_take).setOnClickListener(this);
        findViewById(R.id.tv_select).setOnClickListener(this);
        // Cancel has no case in onClick and reaches the shared dismiss.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take:
                if (null != videoInterface)
                    videoInterface.takeVideo();
                break;
            case R.id.tv_select:
                if (null != videoInterface)
                    videoInterface.selectVideo();
                break;
        }
        // Runs for every click, after any callback, so callers that open another screen do so
        // while the dialog is closing.
        dismiss();
    }
}
