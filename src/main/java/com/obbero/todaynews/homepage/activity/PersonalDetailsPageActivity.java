/*
 * Shows another user's profile: one request loads the page data for the user id from the launching
 * bundle. Its result fills the title, name, signature, follow and fan counts, avatar,
 * certification badge and a tabbed pager of that user's content lists. The follow button switches
 * between follow and unfollow through one endpoint, with isFollow as the state that both the page
 * load and each successful toggle update. Taps on the count areas open a list screen for the
 * target user, and a tap on the avatar opens BigHeadActivity with headImg.
 */
package com.obbero.todaynews.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.fragment.PersonalFragment;
import com.obbero.todaynews.minepage.view.activity.BigHeadActivity;
import com.obbero.todaynews.minepage.view.activity.MyAttention;
import com.obbero.todaynews.send.UserController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import todaynews.iseeyou.com.retrofitlib.model.minebean.MinePersonalPageBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * 个人详情页面
 */


public class PersonalDetailsPageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tvWord)
    TextView tvWord;
    @BindView(R.id.imgHeader)
    CircleImageView mImgHeader;
    @BindView(R.id.attention)
    TextView attention;
    @BindView(R.id.tvAuthen)
    ImageView tvAuthen;
    @BindView(R.id.tvNickName)
    TextView mNickName;
    @BindView(R.id.tvLikeUpCount)
    TextView mLikeUpCnt;
    @BindView(R.id.tvLikeDownCount)
    TextView mLikeDownCnt;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Read from the "targetUserId" extra; Bundle.getInt gives 0 when the key is missing, and that
     * 0 is then sent in every request.
     */
    private int mTargetUserId;
    /**
     * 0 means not followed and any other value means followed; it is set from the page data and
     * changed only after a follow or unfollow request succeeds, so a failed request leaves the
     * button as it was.
     */
    private int isFollow;
    /**
     * Set only when the page data arrives; a tap on the avatar before that passes null under
     * "head".
     */
    private String headImg;
    /**
     * Tab titles, kept in the same order as the fragments built in setViewPagerAndTabLayout so
     * that title i labels fragment i.
     */
    private String[] titles;
    /**
     * Page data from the successful load; setViewPagerAndTabLayout reads its certification fields,
     * so it must be assigned before that method runs.
     */
    private MinePersonalPageBean data;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mTargetUserId = extras.getInt("targetUserId");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.personal_detials_page;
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
        initView();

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

    private void initView() {
        // The loading indicator is hidden in both callbacks, so it comes down whether the request
        // succeeds or fails.
        showL();

        // A signed-out viewer is sent as a null user id; the target id, "10" and "1" follow as
        // strings.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).myPersonalPage("1",
                UIUtils.isUserNull() ? null : "" + UserController.getCurrentUserInfo().getUserId(), "" + mTargetUserId, "10", "1"), new RxSubscriber<MinePersonalPageBean>(mContext) {
            @Override
            protected void _onNext(MinePersonalPageBean minePersonalPageBean) {
                hideL();
                GetPersonalInfoSuccessful(minePersonalPageBean);
            }

            @Override
            protected void _onError(String message) {
                // On failure the title bar, tabs and profile views stay unset, because all of them
                // are filled only in GetPersonalInfoSuccessful.
                hideL();
            }
        }));
    }

    @OnClick({R.id.LL_LikeUpCount, R.id.LL_fance, R.id.imgHeader, R.id.attention})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgHeader:
                Bundle bundle = new Bundle();
                bundle.putString("head", headImg);
                readyGo(BigHeadActivity.class, bundle);
                break;
            // Both count areas open MyAttention with request code 67 and the target user id, and
            // differ only in the "From" value: 1 here, 3 below.
            case R.id.LL_fance:
                Bundle fansBundle = new Bundle();
                fansBundle.putInt("From", 1);
                fansBundle.putInt("mTargetUserId", mTargetUserId);
                readyGoForResult(MyAttention.class, 67, fansBundle);
                break;
            case R.id.LL_LikeUpCount:
                Bundle followBundle = new Bundle();
                followBundle.putInt("From", 3);
                followBundle.putInt("mTargetUserId", mTargetUserId);
                readyGoForResult(MyAttention.class, 67, followBundle);
                break;
            case R.id.attention:    //关注取消关注
                // Follow or unfollow runs only when UIUtils.isLogin reports a signed-in user.
                if (UIUtils.isLogin(mContext)) {
                    initguanzhu();
                }

                break;
        }
    }

    private void initguanzhu() {
        // With isFollow at 0 a follow request goes out at once with action "1"; otherwise the user
        // must first confirm an unfollow in a dialog.
        if (isFollow == 0) {
            showL();
            addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(this).queryFellowOrNot("1",
                    "" + UserController.getCurrentUserInfo().getUserId(), "" + mTargetUserId, "1", UIUtils.signStr("queryFellowOrNot")), new RxSubscriber<String>(this) {
                @Override
                protected void _onNext(String s) {
                    hideL();
                    attention.setText(getString(R.string.has_focus));
                    attention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e3e3e3_corder3));
                    // Updated only inside the success callback, which keeps isFollow and the
                    // button's look in step with what the server accepted.
                    isFollow = 1;
                }

                @Override
                protected void _onError(String message) {
                    hideL();
                }
            }));

        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {

        // Only the positive button sends the unfollow request, with action "2"; the negative
        // button does nothing and the follow state stays as it is.
        DialogUtils.showDialog(mContext, "", "确定取消关注吗？", new DialogUtils.OnClickListener() {


            @Override
            public void onPositive() {

                showL();
                addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(PersonalDetailsPageActivity.this).queryFellowOrNot(
                        "1", "" + UserController.getCurrentUserInfo().getUserId(), "" + mTargetUserId, "2", UIUtils.signStr("queryFellowOrNot")),
                        new RxSubscriber<String>(PersonalDetailsPageActivity.this) {
                            @Override
                            protected void _onNext(String s) {
                                hideL();
                                attention.setText(getString(R.string.add_focus));
                                attention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.corner_red_100));
                                // Back to 0, so the next tap on the button follows again without a
                                // dialog.
                                isFollow = 0;
                            }

                            @Override
                            protected void _onError(String message) {
                                hideL();
                            }
                        }));
            }

            @Override
            public void onNegative() {

            }
        });



    }

    private void setViewPagerAndTabLayout() {
        // The pager is built only once; a further call keeps the existing tabs even if the
        // certification fields in data differ.
        if (vpContent.getAdapter() == null) {
            final ArrayList<BaseFragment> fragments = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putInt("targetUserId", mTargetUserId);
            // Four tabs always exist, created with page types 2, 3, 7 and 1 for the target user,
            // in that order.
            fragments.add(PersonalFragment.newInstance(2, mTargetUserId));
            fragments.add(PersonalFragment.newInstance(3, mTargetUserId));
            fragments.add(PersonalFragment.newInstance(7, mTargetUserId));
            fragments.add(PersonalFragment.newInstance(1, mTargetUserId));
            // A fifth tab of type 5 is added only for a certified user whose certification id is
            // 4, and titles then has five entries to match; in every other case both hold four.
            if (data.getUser().getIsCertification() == 1) {
                if (data.getUser().getCertificationId() == 4) {
                    titles = new String[]{"小视频", "同城圈", "视频", "文章", "公告"};
                    fragments.add(PersonalFragment.newInstance(5, mTargetUserId));
                } else {
                    titles = new String[]{"小视频", "同城圈", "视频", "文章"};
                }
            } else
                titles = new String[]{"小视频", "同城圈", "视频", "文章"};


            // Setting the offscreen limit to the page count keeps every fragment alive, so
            // switching tabs does not rebuild them.
            vpContent.setOffscreenPageLimit(fragments.size());
            vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public BaseFragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // Indexes titles by page position, which works because both branches above
                    // give titles the same length as fragments.
                    return titles[position];
                }
            });
            // The tab strip is bound after the adapter is set, since it takes the page count and
            // titles from the pager.
            tabLayout.setViewPager(vpContent);
        }


    }

    private void GetPersonalInfoSuccessful(MinePersonalPageBean minePersonalPageBean) {
        // A null result is ignored, so the screen keeps no title, tabs or profile data.
        if (minePersonalPageBean != null) {
            data = minePersonalPageBean;
            // The title bar is set up here and not in initViewsAndEvents so it can show the target
            // user's nickname; it appears only after a successful load.
            initTitle(true, true, false, false, false, R.drawable.login_left, data.getUser().getNickName(), -1, "", "");
            registBack();
            setViewPagerAndTabLayout();
            String signature = minePersonalPageBean.getUser().getSignature();
            mNickName.setText(minePersonalPageBean.getUser().getNickName());
            // An empty signature leaves tvWord with the text it already had from the layout.
            if (!StringUtils.isEmpty(signature)) {
                tvWord.setText(signature);
            }
            // The server's follow flag seeds isFollow and picks the button's text and background.
            isFollow = data.getUser().getIsFollow();
            if (isFollow == 0) {
                attention.setText(getString(R.string.add_focus));
                attention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.corner_red_100));
            } else {
                attention.setText(getString(R.string.has_focus));
                attention.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_e3e3e3_corder3));
            }
            headImg = minePersonalPageBean.getUser().getHeadImg();
            // tvLikeUpCount shows the follow count and tvLikeDownCount the fan count.
            mLikeUpCnt.setText("" + minePersonalPageBean.getUser().getFollowCnt());
            mLikeDownCnt.setText("" + minePersonalPageBean.getUser().getFansCnt());
            GlideUtils.load(mContext, UIUtils.getFileUrl(minePersonalPageBean.getUser().getHeadImg()), mImgHeader);
            // Certified users get a badge chosen by certification id: 1, 2, 4 and 5 each map to
            // their own icon, and any other id leaves the badge visible with the image it already
            // had.
            if (minePersonalPageBean.getUser().getIsCertification() == 1) {
                tvAuthen.setVisibility(View.VISIBLE);
                switch (minePersonalPageBean.getUser().getCertificationId()) {
                    case 1:
                        tvAuthen.setImageResource(R.drawable.authen_icon4);
                        break;
                    case 2:
                        tvAuthen.setImageResource(R.drawable.authen_icon3);
                        break;
                    case 4:
                        tvAuthen.setImageResource(R.drawable.authen_icon2);
                        break;
                    case 5:
                        tvAuthen.setImageResource(R.drawable.authen_icon1);
                        break;
                    default:
                        break;
                }
            } else {
                tvAuthen.setVisibility(View.GONE);
            }
        }
    }
}
