/*
 * Collects free-text feedback and submits it through PrizeFeedBackPresenter. The presenter is
 * created in registePresenter and kept in mPresenter for submitFeedBack. While the user types, a
 * counter label shows the current length. Submit trims the text, rejects empty input with a tip
 * and otherwise sends it. Success shows a tip and closes the screen; failure leaves the screen as
 * it is.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.presenter.Contract.PrizeFeedBackContract;
import com.obbero.todaynews.minepage.presenter.PrizeFeedBackPresenter;
import com.obbero.todaynews.send.UserController;

import todaynews.iseeyou.com.commonlib.base.BaseMvpActivity;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;

public class FeedBackActivity extends BaseMvpActivity implements View.OnClickListener, PrizeFeedBackContract.View {
    @BindView(R.id.tv_place_string)
    TextView tvPlaceString;
    @BindView(R.id.et_feed_back)

    EditText etFeedBack;
    /**
     * Set only in registePresenter; submitFeedBack dereferences it, so it relies on that method
     * having already run.
     */
    private PrizeFeedBackPresenter mPresenter;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registePresenter() {
        mPresenter = new PrizeFeedBackPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void initViewsAndEvents() {
        // Keeps whatever setup BaseMvpActivity performs here before the title and listeners are
        // added.
        super.initViewsAndEvents();
        initTitle(true, true, false, false, false, R.drawable.login_left, "建议反馈", -1, null, null);
        registBack();
        initView();
        initEvent();
    }


    private void initEvent() {
        // Only onTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        etFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The current length, spaces included, is passed into the input_length_300 format,
                // so typing 12 characters formats 12. This code only displays the length and does
                // not cap it.
                tvPlaceString.setText(getString(R.string.input_length_300, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initView() {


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

    /**
     * ButterKnife routes taps on the submit view here; the switch ignores any other view id.
     */
    @OnClick(R.id.submit)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:

                submitFeedBack();
                break;
            default:
                break;
        }
    }

    private void submitFeedBack() {
        // Trimming makes whitespace-only input count as empty. For example, "   " becomes "" and
        // gets the empty-content tip, and nothing is sent.
        String content=etFeedBack.getText().toString().trim();
        if(StringUtils.isEmpty(content)){
            tip("请输入反馈内容");
        }else {
            // The user id is joined with "" to make a string, and the signature is computed for
            // the "insertFeedback" action.
            mPresenter.submitFeedBack("1",UserController.getCurrentUserInfo().getUserId()+"",content,"", UIUtils.signStr("insertFeedback"));
        }
    }


    @Override
    public void onFeedBackSuccessful(String isSuccess) {
        tip("提交成功");
        // Closing the screen after the tip returns the user to the previous screen once submission
        // succeeds.
        finish();
    }

    /**
     * Shows no message and keeps the typed text, so the user can press submit again.
     */
    @Override
    public void onFeedBackFailed(String isFailed) {

    }
}
