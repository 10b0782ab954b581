/*
 * Edits the nickname through a presenter and view split. registePresenter creates an
 * UpdatePersonalInfoPresenter bound to this view, and initViewsAndEvents prefills the field from
 * the "name" extra and wires the submit button. Results come back through onUpdateInfoSuccessful
 * and onUpdateInfoFailed. The submit handler relies on registePresenter having set mPresenter
 * before any tap.
 */
package com.obbero.todaynews.minepage.fragment.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.login.EditTextWithBottomLine;
import com.obbero.todaynews.minepage.presenter.Contract.UpdatePersonalInfoContract;
import com.obbero.todaynews.minepage.presenter.UpdatePersonalInfoPresenter;
import com.obbero.todaynews.send.UserController;

import todaynews.iseeyou.com.commonlib.base.BaseMvpActivity;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;

public class NickNameActivity extends BaseMvpActivity implements UpdatePersonalInfoContract.View {

    @BindView(R.id.et_feed_back)
    EditTextWithBottomLine mEtFeedBack;
    /**
     * Set only in registePresenter; the same instance is returned to the base class and used by
     * the submit handler.
     */
    private UpdatePersonalInfoPresenter mPresenter;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registePresenter() {
        mPresenter = new UpdatePersonalInfoPresenter(mContext, this);

        return mPresenter;
    }

    @Override
    protected void initViewsAndEvents() {

        super.initViewsAndEvents();
        initTitle(true, true, false, false, false, R.drawable.login_left, getString(R.string.nickname), -1, "", "");
        registBack();

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        mEtFeedBack.setText(getIntent().getExtras().getString("name"));

        if (mEtFeedBack.getText().toString() != null) {
            findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAG...feed", mEtFeedBack.getText().toString());
                    // Only an empty string is refused; whitespace such as "  " passes and is sent
                    // as the nickname.
                    if (mEtFeedBack.getText().toString().isEmpty()) {
                        tip("请输入昵称");
                        return;
                    }
                    // This is the same eleven-slot request as the signature screen, but the
                    // nickname sits in the fourth slot. "1", the user id as a string and the
                    // "updatePersonalInfo" sign fill the fixed positions.
                    mPresenter.updateMyPersonalInfo(
                            "1",
                            "" + UserController.getCurrentUserInfo().getUserId(),
                            "",
                            mEtFeedBack.getText().toString(),
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            UIUtils.signStr("updatePersonalInfo"));
                }
            });
        } else {
            tip("请输入昵称");

        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onUpdateInfoSuccessful(String success) {
        // Success shows a tip and closes the screen; no result is handed back to the caller.
        tip("修改成功");
        finish();
    }

    @Override
    public void onUpdateInfoFailed(String err) {
        // Failure keeps the screen open with the error message, so the user can submit again.
        tip(err);
    }
}
