/*
 * Shows a red-packet prize dialog in two stages: first a closed packet with an open button, then,
 * after the tap, the amount or a message plus a save button. The view and its Dialog are built on
 * the first call and reused, and each call resets them to the closed stage before showing. Tapping
 * save on a non-zero prize sends it to the server through getPrize with the current user's id.
 * Success dismisses the dialog; an error shows a retry toast and leaves it open.
 */
package com.obbero.todaynews.publicClass;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.todaynews.R;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.MyUtil;

import todaynews.iseeyou.com.retrofitlib.base.ShareGetPrize;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class RedPacketDialog {
    private Context context;
    private Dialog prizeDiaolog;
    private View prizeview;
    ImageView prize;
    TextView prize_money, open, save;
    /**
     * The prize of the latest call, read by the open listener.
     */
    private ShareGetPrize prizeData;

    public RedPacketDialog(Context context) {
        this.context = context;
    }

    public void prizeDialog(ShareGetPrize data) {
            // Kept in a field because the open listener is attached only once, at first inflation,
            // and must read the prize of the latest call.
            prizeData = data;
            if (prizeview == null) {
                prizeview = View.inflate(context, R.layout.prize_dialog, null);
                prize = prizeview.findViewById(R.id.prize);
                open = prizeview.findViewById(R.id.open);
                prize_money = prizeview.findViewById(R.id.money);
                save = prizeview.findViewById(R.id.save);
                open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prize.setImageResource(R.drawable.open_red_packet);
                        open.setVisibility(View.GONE);
                        prize_money.setVisibility(View.VISIBLE);
                        save.setVisibility(View.VISIBLE);
                        // A prize of "0" means nothing was won, so the server message replaces an
                        // amount; a prize of "5" instead shows the text built from "5" and the
                        // yuan suffix.
                        if (prizeData.getPrize().equals("0")) {
                            prize_money.setText(prizeData.getMessage());
                            save.setText("继续加油");
                        } else {
                            prize_money.setText("恭喜您\n获得" + prizeData.getPrize() + "元");
                            save.setText("继续加油");
                        }
                    }
                });
            }
        // Set again on every call so the listener captures this call's data; with a prize of "0"
        // tapping save does nothing.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.getPrize().equals("0")) {
                    RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(context).getPrize("1", "" + UserController.getCurrentUserInfo().getUserId(), "" + data.getPrize()), new RxSubscriber<Object>(context) {
                        @Override
                        protected void _onNext(Object o) {
                            if ((prizeDiaolog != null) && (prizeDiaolog.isShowing())) {
                                prizeDiaolog.dismiss();
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            MyUtil.showToast("请重试!", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
        // Resets to the closed packet, since the reused view may still show the opened stage from
        // an earlier prize.
        prize.setImageResource(R.drawable.red_packet);
        open.setVisibility(View.VISIBLE);
        prize_money.setVisibility(View.GONE);
        save.setVisibility(View.GONE);
        if (prizeDiaolog == null) {
            prizeDiaolog = new Dialog(context, R.style.MyDialog);
            prizeDiaolog.setContentView(prizeview);
            prizeDiaolog.setCanceledOnTouchOutside(false);
        }

            prizeDiaolog.show();
    }
}
