/*
 * Shows the signed-in user's own profile header (nickname, signature, dynamic, fan and follow
 * counts, avatar and a certification badge) and routes taps to related screens. Data comes through
 * MineHomeInfoPresenter. The fragment calls mineInfo on first visibility, on every resume and
 * after any returning activity result, and the presenter answers through mineHomeInfoSuccessful or
 * mineHomeInfoFailed. Each of those refreshes is skipped when UIUtils.isUserNull reports no stored
 * user. A successful answer also writes the nickname and certification fields back into the stored
 * UserInfo. The cooperation entry is the one path that calls the network directly: it fetches a
 * dictionary value and opens it as a web page.
 */
package com.obbero.todaynews.minepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.ContainerActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.PersonalDetailsPageActivity;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.fragment.activity.EditActivity;
import com.obbero.todaynews.minepage.presenter.Contract.MineHomeInfoContract;
import com.obbero.todaynews.minepage.presenter.MineHomeInfoPresenter;
import com.obbero.todaynews.minepage.view.activity.MessageCenter;
import com.obbero.todaynews.minepage.view.activity.MyAttention;
import com.obbero.todaynews.minepage.view.activity.MyCollect;
import com.obbero.todaynews.minepage.view.activity.MyWalletActivity;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.entity.UserInfo;

import java.util.List;

import todaynews.iseeyou.com.commonlib.base.BaseMvpFragment;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineHomeInfoBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class MineFragment extends BaseMvpFragment implements View.OnClickListener, MineHomeInfoContract.View {
    @BindView(R.id.guanzhu)
    LinearLayout guanzhu;
    @BindView(R.id.fensi)
    LinearLayout fensi;
    @BindView(R.id.mine_portrait)
    ImageView mMinePortrait;
    @BindView(R.id.mine_nickName)
    TextView mMineNickName;
    @BindView(R.id.mine_signature)
    TextView mMineSignature;
    @BindView(R.id.dynamic)
    TextView mDynamic;
    @BindView(R.id.mine_dynamicCnt)
    TextView mMineDynamicCnt;
    @BindView(R.id.mine_fansCnt)
    TextView mMineFansCnt;
    @BindView(R.id.mine_followCnt)
    TextView mMineFollowCnt;
    @BindView(R.id.ll_count)
    LinearLayout mLlCount;
    @BindView(R.id.iv_flag)
    ImageView ivFlag;
    /**
     * Assigned only in registrPresenter. Every mineInfo call below dereferences it, so those calls
     * rely on registrPresenter having already run.
     */
    private MineHomeInfoPresenter mPresenter = null;

    @Override
    protected void onFirstUserVisible() {
        if (!UIUtils.isUserNull()) {
            // Passes true as the first argument, where onResume and onActivityResult pass false.
            // The id becomes a String by appending an empty string.
            mPresenter.mineInfo(true, UserController.getCurrentUserInfo().getUserId() + "", "1", UIUtils.signStr("myPage"));
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!UIUtils.isUserNull()) {
            // Runs on every resume, so returning from screens opened with plain readyGo (no
            // result) also refreshes the header.
            mPresenter.mineInfo(false, UIUtils.isUserNull() ? null : UserController.getCurrentUserInfo().getUserId() + "", "1", UIUtils.signStr("myPage"));
        }
    }

    @Override
    protected BasePresenter registrPresenter() {
        mPresenter = new MineHomeInfoPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes on any returning result, whatever the requestCode or resultCode. Returning
        // from MyAttention (67) or PersonalDetailsPageActivity (67/68) therefore updates the
        // counts. As on the other paths, no request is made when no user is stored.
        if (!UIUtils.isUserNull()) {
            mPresenter.mineInfo(false, UserController.getCurrentUserInfo().getUserId() + "", "1", UIUtils.signStr("myPage"));
        }
    }

    private void initView() {
        fensi.setOnClickListener(this);
        guanzhu.setOnClickListener(this);
        mDynamic.setOnClickListener(this);
    }

    /**
     * Seven ids are bound here by ButterKnife and three more through initView. Any id without a
     * case falls to the empty default.
     */
    @OnClick({R.id.ll_collection, R.id.ll_top, R.id.ll_wallet, R.id.mine_portrait, R.id.ll_setting, R.id.ll_message, R.id.ll_cooperation})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_collection:
                //我的收藏
                readyGo(MyCollect.class);
                break;
            case R.id.guanzhu:
                //我的关注
                Bundle mBundle = new Bundle();
                mBundle.putInt("From", 3);
                // Following and fans both open MyAttention with request code 67 and differ only in
                // From: 3 here, 1 for fensi.
                readyGoForResult(MyAttention.class, 67, mBundle);
                break;
            case R.id.ll_top:
                //帖子
                mBundle = new Bundle();
                // Integer.valueOf parses the stored id, so this path expects a stored user whose
                // id is a decimal int. A non-numeric id throws NumberFormatException.
                mBundle.putInt("targetUserId", Integer.valueOf(UserController.getCurrentUserInfo().getUserId()));
                readyGoForResult(PersonalDetailsPageActivity.class, 68, mBundle);
                break;
            case R.id.mine_portrait:
                //头像
                readyGo(EditActivity.class);
                break;
            case R.id.dynamic:
                //动态
                mBundle = new Bundle();
                mBundle.putInt("targetUserId", Integer.valueOf(UserController.getCurrentUserInfo().getUserId()));
                // Same target and bundle as ll_top, but with request code 67 instead of 68.
                readyGoForResult(PersonalDetailsPageActivity.class, 67, mBundle);
                break;
            case R.id.fensi:
                //别人关注你
                mBundle = new Bundle();
                mBundle.putInt("From", 1);
                readyGoForResult(MyAttention.class, 67, mBundle);
                break;
            case R.id.ll_wallet:
                //我的钱包
                readyGo(MyWalletActivity.class);
                break;
            case R.id.ll_message:
                //消息中心
                readyGo(MessageCenter.class);
                break;
            case R.id.ll_setting:
                //设置
                readyGoContainer(ContainerActivity.class, 3);
                break;
            case R.id.ll_cooperation:
                //合作
                getCooperationDetail();
                break;
            default:
                break;
        }
    }

    private void getCooperationDetail() {
        // Requests the system dictionary entry keyed "cooperation", signed with UIUtils.signStr.
        // The loading indicator is shown in onStart and stays until a result or an error arrives.
        RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).querySysDict("cooperation", UIUtils.signStr("querySysDict")), new RxSubscriber<List<QuerySysDictBean>>(mContext) {
            @Override
            public void onStart() {
                showL();
            }

            @Override
            protected void _onNext(List<QuerySysDictBean> querySysDictBean) {
                hideL();
                // Only the first entry's value is used, as the page URL, with the title 合作. A null
                // or empty list just hides the loader and opens nothing.
                if (querySysDictBean != null && querySysDictBean.size() > 0)
                    WebViewDetial.startActivity(MineFragment.this.mContext, querySysDictBean.get(0).getValue(), "合作");
            }

            @Override
            protected void _onError(String message) {
                // Failures only hide the loading indicator; RxSubscriber shows the message.
                hideL();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }


    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false. onEventComming has no body either, so no event changes this fragment.
        return false;
    }

    @Override
    public void mineHomeInfoSuccessful(MineHomeInfoBean mineHomeInfoBean) {
        // A null bean leaves every view and the stored user untouched.
        if (mineHomeInfoBean != null) {
            mMineNickName.setText(mineHomeInfoBean.getNickName());
            mMineSignature.setText(mineHomeInfoBean.getSignature());
            mMineDynamicCnt.setText(String.valueOf(mineHomeInfoBean.getDynamicCnt()));
            mMineFansCnt.setText(String.valueOf(mineHomeInfoBean.getFansCnt()));
            mMineFollowCnt.setText(String.valueOf(mineHomeInfoBean.getFollowCnt()));
            String fileUrl = UIUtils.getFileUrl(mineHomeInfoBean.getHeadImg());
            GlideUtils.loadCircle(mContext, fileUrl, mMinePortrait);
            // Badge choice, traced: isCertification 1 with certificationId 3 shows the enterprise
            // flag. isCertification 1 with an id outside 2 to 5, say 1, hits default and keeps
            // whatever badge was shown before. Any other isCertification clears the image with
            // resource 0.
            if (mineHomeInfoBean.getIsCertification() == 1) {
                switch (mineHomeInfoBean.getCertificationId()) {
                    case 2:
                        ivFlag.setImageResource(R.drawable.ic_media_flag);    //自媒体
                        break;
                    case 3:
                        ivFlag.setImageResource(R.drawable.ic_enterprise_flag);    //企业
                        break;
                    case 4:
                        ivFlag.setImageResource(R.drawable.ic_government_flag);    //政府
                        break;
                    case 5:
                        ivFlag.setImageResource(R.drawable.mine_v); //个人
                        break;
                    default:
                        break;
                }
            } else {
                ivFlag.setImageResource(0);
            }
            //更新本地保存的用户昵称和认证状态
            UserInfo currentUserInfo = UserController.getCurrentUserInfo();
            // When getCurrentUserInfo returns null, nothing is saved. Otherwise three fields of
            // that object are overwritten and the same object is handed to saveLoginInfo.
            if (currentUserInfo != null) {
                currentUserInfo.setNickName(mineHomeInfoBean.getNickName());
                currentUserInfo.setIsCertification(mineHomeInfoBean.getIsCertification());
                currentUserInfo.setCertificationId(mineHomeInfoBean.getCertificationId());
                UserController.saveLoginInfo(currentUserInfo);
            }

        }
    }

    /**
     * A failure changes nothing on screen, so the header keeps the values from the last successful
     * load.
     */
    @Override
    public void mineHomeInfoFailed(String msg) {

    }

    /**
     * Puts type under Container_Key and starts clz without asking for a result. The only caller
     * passes ContainerActivity and 3.
     */
    private void readyGoContainer(Class<?> clz, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("Container_Key", type);
        Intent target = new Intent(mContext, clz);
        target.putExtras(bundle);
        startActivity(target);
    }

}
