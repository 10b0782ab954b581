/*
 * Lets the user report content: it loads complaint reasons from the server into a checkable list,
 * then submits the chosen reason labels as one comma-joined string together with the two ids from
 * the launching bundle. initViewsAndEvents starts the reasons request and wires the submit button.
 * The list, the adapter and the checkbox callback share arraylist, whose items carry the checked
 * flag that the submit handler reads. A successful submission closes the screen, while a failed
 * one leaves it open for another try.
 */
package com.obbero.todaynews.homepage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.adapter.ComplainAdapter;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * 投诉
 */


public class ComplainActivity extends BaseActivity {


    @BindView(R.id.rv_complain)
    RecyclerView rvComplain;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * Both ids come from the launching bundle and default to 0 when absent; they go into the
     * complaint request unchanged, createUserId as its own argument and targetId as the target.
     */
    private int createUserId;
    private int targetId;
    private ComplainAdapter complainAdapter;
    /**
     * Starts empty, so a tap on submit before the reasons arrive finds nothing checked; initdata
     * later replaces it with the server's list.
     */
    private List<QuerySysDictBean> arraylist = new ArrayList<>();
    private StringBuilder sb;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        createUserId = extras.getInt("createUserId", 0);
        targetId = extras.getInt("targetId", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_complain;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        initTitle(true, true, false, false, false, R.drawable.login_left, getString(R.string.complain), -1, "", "");
        registBack();
        // The reasons request only starts here and its answer arrives later, so the submit
        // listener can run while arraylist is still the initial empty list.
        initdata();
        initListener();
    }

    private void initListener() {
        // One builder is shared by every click on the submit button. Each click and both request
        // callbacks empty it, so the next submission starts from nothing.
        sb = new StringBuilder();
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            // Holds the flag of the item being read; it is overwritten before each use, so the
            // value left from an earlier click never matters.
            private boolean isxuanz;

            @Override
            public void onClick(View v) {
                sb.delete(0, sb.length());

                // Appends the label of each checked reason plus a comma, in list order; with
                // reasons A, B and C where A and C are checked, the builder ends as "A,C,".
                for (int i = 0; i < arraylist.size(); i++) {
                    isxuanz = arraylist.get(i).isxuanz();
                    if (isxuanz) {
                        sb.append(arraylist.get(i).getLabel());
                        sb.append(",");
                    }
                }
                Log.e("String toString = sb", sb.toString());
                // An empty builder means no reason is checked, so nothing is sent and only a
                // prompt is shown.
                if (sb.toString().equals("")) {
                    tip("请选择投诉类型");
                }else {
                    // Drops the trailing comma; the builder is non-empty here, so "A,C," becomes
                    // "A,C".
                    sb.deleteCharAt(sb.length()-1);
                    String remarks = sb.toString();
                    showL();
                    // The request carries the fixed "1", the signed-in user's id as text,
                    // targetId, the fixed 2, createUserId and the joined labels.
                    addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(ComplainActivity.this).
                            queryComplainInfo("1",""+UserController.getCurrentUserInfo().getUserId(),targetId,2,createUserId,remarks),
                            new RxSubscriber<String>(ComplainActivity.this) {
                                @Override
                                protected void _onNext(String s) {
                                    hideL();
                                    sb.delete(0,sb.length());
                                    tip("您的投诉已提交,感谢您的反馈,小编将擦亮眼睛重新审核!");
                                    // Closing only on success means a failed submission keeps the
                                    // checked reasons on screen so submit can be pressed again.
                                    finish();
                                }

                                @Override
                                protected void _onError(String message) {
                                    hideL();
                                    sb.delete(0,sb.length());
                                }
                            }));

                }

            }


        });
    }

    private void initdata() {
        // Asks the system dictionary for the "complainReasons" entries, with a signature that
        // UIUtils.signStr builds from the method name.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).querySysDict("complainReasons",UIUtils.signStr("querySysDict")), new RxSubscriber<List<QuerySysDictBean>>(this) {
            @Override
            protected void _onNext(List<QuerySysDictBean> querySysDictBean) {
                // Keeps the server's list object itself, so the flags set through the adapter
                // callback are the ones the submit handler reads.
                arraylist = querySysDictBean;
                initRecycle();
            }

            @Override
            protected void _onError(String message) {
                // On failure no list is built and arraylist stays empty, so every submit only
                // shows the selection prompt.
                Log.e("_onError", message);
            }
        }));

    }

    private void initRecycle() {
        // The adapter is created only once data has arrived, so the RecyclerView has no adapter
        // until then.
        complainAdapter = new ComplainAdapter(this, arraylist);
        rvComplain.setLayoutManager(new LinearLayoutManager(this));
        rvComplain.setAdapter(complainAdapter);
        complainAdapter.ItemViewSetOnclick(new ComplainAdapter.ItenViewInterface() {


            @Override
            public void onclick(CompoundButton view, boolean isChecked, int position) {

                // Either branch stores isChecked, so the item's flag always mirrors the checkbox
                // at that position.
                if (isChecked) {
                    arraylist.get(position).setIsxuanz(isChecked);
                } else {
                    arraylist.get(position).setIsxuanz(isChecked);
                }

            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
