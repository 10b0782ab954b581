/*
 * Edits the user's personal signature. The field is prefilled from the "textSignature" extra when
 * extras exist, and a count label updates as the user types. On submit the text is sent as one
 * field of an updatePersonalInfo request through RxManager.doSubscribe1. The success path closes
 * the screen and the error path shows the message, and both call hideL first to pair with the
 * showL made before the request.
 */
package com.obbero.todaynews.minepage.fragment.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.obbero.todaynews.R;
import com.obbero.todaynews.live.activity.BaseLiveActivity;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;

import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class IntroduceActivity extends BaseLiveActivity {

    @BindView(R.id.et_feed_back)
    EditText mEtFeedBack;
    @BindView(R.id.tv_textcount)
    TextView mTvTextcount;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_introduce;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initViewsAndEvents() {

        initTitle(true, true, false, false, false, R.drawable.login_left, getString(R.string.introduce), -1, "", "");
        registBack();
        // Extras are optional here; without them the field simply starts empty.
        if (getIntent().getExtras() != null) {
            mEtFeedBack.setText(getIntent().getExtras().getString("textSignature"));
        }

        // The watcher is attached after the prefill, so the prefilled text does not trigger it and
        // the count label changes only on the first edit.
        mEtFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is passed as a format argument, so typing a fifth character formats
                // the resource with 5.
                mTvTextcount.setText(getString(R.string.input_length_16, s.length()));
            }
        });

        click(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtFeedBack.getText().toString();
                // An empty signature stops here with a tip, and no request is made.
                if (StringUtils.isEmpty(content)) {
                    tip("请输入个性签名");
                } else {

                    showL();
                    // The request is a positional call of eleven strings. It sends "1" first, then
                    // the user id turned into a string by concatenation (an id of 42 becomes
                    // "42"), the signature in the fifth slot, empty strings elsewhere, and a sign
                    // built for "updatePersonalInfo". The resulting subscription is handed to
                    // addSubscribe.
                    addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                            .updatePersonalInfo(
                                    "1",
                                    "" + UserController.getCurrentUserInfo().getUserId(),
                                    "",
                                    "",
                                    IntroduceActivity.this.mEtFeedBack.getText().toString(),
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    UIUtils.signStr("updatePersonalInfo")),
                            new RxSubscriber<String>(mContext) {
                                @Override
                                protected void _onNext(String s) {
                                    // hideL runs before finish so the indicator started by showL
                                    // is cleared on success.
                                    hideL();
                                    finish();
                                }

                                @Override
                                protected void _onError(String message) {
                                    hideL();
                                    tip(message);

                                }
                            }));
                }
            }
        });
    }
}
