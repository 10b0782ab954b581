/*
 * Shows a two-button AlertDialog and routes each button press to a small listener interface. The
 * title is optional, and the dialog is shown as soon as it is built.
 */
package com.obbero.todaynews.live.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Confirm / cancel dialogs.
 */
public class DialogUtils {

    /**
     * Each button press calls exactly one of these methods.
     */
    public interface OnClickListener {
        void onPositive();

        void onNegative();
    }

    /**
     * Shows message with 确定 / 取消; an empty title shows none.
     */
    public static void showDialog(Context context, String title, String message, final OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the callback runs, so the callback may open
                        // another dialog.
                        dialog.dismiss();
                        // A null listener is allowed; the buttons then only close the dialog.
                        if (listener != null) {
                            listener.onPositive();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onNegative();
                        }
                    }
                });
        // StringUtils.isEmpty treats both null and "" as empty, so either value leaves the title
        // out.
        if (!StringUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Returns at once; the callbacks run later on a button tap. Closing with Back calls
        // neither of them.
        builder.show();
    }
}
