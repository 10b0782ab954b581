/*
 * Shows a full-width share sheet at the bottom of the screen, with eight tappable views. Tapping a
 * view reports one ShareEnum value to a ShareItemClick that the caller supplies. BaseDialog reads
 * the overridden getters for size, gravity, animation and layout, and initAllViewsAndEvents wires
 * the click handling. onClick turns the tapped view's id into a ShareEnum and closes the dialog in
 * every path.
 */
package com.obbero.todaynews.homepage.customView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obbero.todaynews.R;
import com.obbero.todaynews.send.dialog.BaseDialog;

public class HomeShareDialog extends BaseDialog implements View.OnClickListener {

    /**
     * May be null, in which case onClick only closes the dialog.
     */
    private ShareItemClick shareItemClick;

    public HomeShareDialog(@NonNull Context context, ShareItemClick shareItemClick) {
        super(context);
        this.shareItemClick = shareItemClick;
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
        return R.layout.layout_dialog_detail_share;
    }

    @Override
    protected void initAllViewsAndEvents() {
        // All eight views, the cancel view included, share this one listener, so onClick has to
        // tell them apart by id.
        findViewById(R.id.tv_weChat).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_weChat_moments).setOnClickListener(this);
        findViewById(R.id.tv_message).setOnClickListener(this);
        findViewById(R.id.tv_email).setOnClickListener(this);
        findViewById(R.id.tv_copy_url).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_qzone).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // With no callback, any tap just closes the dialog and no ShareEnum is reported.
        if (shareItemClick == null) {
            dismiss();
            return;
        }

        switch (view.getId()) {
            case R.id.tv_weChat:
                shareItemClick.onShareItemClick(ShareEnum.Wechat);
                break;
            case R.id.tv_message:
                shareItemClick.onShareItemClick(ShareEnum.Message);
                break;
            case R.id.tv_weChat_moments:
                shareItemClick.onShareItemClick(ShareEnum.WechatMoments);
                break;
            case R.id.tv_qq:
                shareItemClick.onShareItemClick(ShareEnum.QQ);
                break; case R.id.tv_qzone:
            shareItemClick.onShareItemClick(ShareEnum.Qzone);
            break;
            case R.id.tv_email:
                shareItemClick.onShareItemClick(ShareEnum.Email);
                break;
            case R.id.tv_copy_url:
                shareItemClick.onShareItemClick(ShareEnum.CopyUrl);
                break;
            // The cancel view ends up here and reports nothing to the callback.
            default:
                break;
        }
        // Runs after the switch, so the dialog closes only once the callback has returned.
        dismiss();

    }

    /**
     * This is a separate type from ShareDialog.ShareItemClick, so one listener implementation does
     * not fit both dialogs.
     */
    public interface ShareItemClick {
        void onShareItemClick(ShareEnum shareEnum);
    }
}
