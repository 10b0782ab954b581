/*
 * A home tab screen that fetches a list of news channels from the server and turns each one into a
 * NewsFragment page inside a ViewPager linked to a sliding tab strip. For channel type 2 it also
 * shows a city header. Tapping that header opens a CityPop picker whose province, city and county
 * lists are loaded through chained Retrofit and RxJava requests. Picking a final item stores the
 * city code and name on the current user, and dismissing the picker posts a CHANGE_CITY event with
 * that code. A successful return from channel management reloads the channel list, and login and
 * city events refresh the header label.
 */
package com.obbero.todaynews.homepage.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.SearchActivity;
import com.obbero.todaynews.homepage.cannelmanger.PindaoManger;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.fragment.BaseLiveFragment;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.widget.CityPop;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

import rx.Observable;
import rx.functions.Func1;

import todaynews.iseeyou.com.retrofitlib.model.AddressBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.HomeChannelBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * The fragment is its own click listener for the ButterKnife-bound views and is also CityPop's
 * item listener, so every selection made in the picker comes back through onItemClick.
 */
public class MyHomeFragment extends BaseLiveFragment implements View.OnClickListener, CityPop.OnItemClickListener {

    /**
     * Argument key shared by newInstance, initdata and the arguments of every NewsFragment page,
     * so the pages see the same channel type as this screen.
     */
    private static final String CHANNLETYPE = "channelType";
    /**
     * Passed to readyGoForResult for channel management and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CHANNEL = 1;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.RL_local)
    RelativeLayout RL_local;
    @BindView(R.id.RL_nationwide)
    RelativeLayout RL_nationwide;
    @BindView(R.id.iv_operation)
    ImageView ivOperation;
    @BindView(R.id.TV_local)
    TextView TV_local;
    /**
     * Assigned only when a final item is picked in onItemClick, then sent as the payload of
     * CHANGE_CITY when the picker closes; it stays null until the first such pick.
     */
    private String cityCode;
    /**
     * Starts empty and is replaced by initCan; index i names pager page i and matches
     * channelbean.get(i).
     */
    private String[] titles = {};
    private int channelType;
    private List<HomeChannelBean> channelbean;

    private CityPop cityPop;
    private RotateAnimation showArrowAnima;
    private RotateAnimation dismissArrowAnima;
    private Dialog dialog;
    private View view;

    /**
     * The type is stored in the fragment arguments rather than a field, so initdata reads it back
     * with a default of 1 when the key is absent.
     */
    public static MyHomeFragment newInstance(int channelType) {
        MyHomeFragment fragment = new MyHomeFragment();
        Bundle args = new Bundle();
        args.putInt(CHANNLETYPE, channelType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        cityPop = new CityPop(mContext, this);
        // onBeforeDismiss returns the superclass result so the dismiss still goes ahead, and
        // onDismiss then broadcasts whatever cityCode holds at that moment.
        cityPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public boolean onBeforeDismiss() {
                startDismissArrowAnima();
                return super.onBeforeDismiss();
            }

            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new EventCenter(Constants.CHANGE_CITY, cityCode));
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (JCVideoPlayerManager.getCurrentJcvd() != null) {
                    JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) JCVideoPlayerManager.getCurrentJcvd();
                    // stop a playing video when the page changes
                    if (videoPlayer.currentState == 2) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

        // getView is null before the view exists; the root must be focusable in touch mode and
        // hold focus, otherwise its key listener never receives the back key.
        View rootView = getView();
        if (rootView != null) {//监听返回键
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back is consumed only on ACTION_UP while the picker is showing, so the first
                    // press closes the picker; in every other case false lets the activity handle
                    // the key.
                    if (keyCode == KeyEvent.KEYCODE_BACK &&
                            event.getAction() == KeyEvent.ACTION_UP) {
                        if (cityPop != null && cityPop.isShowing()) {
                            cityPop.dismiss();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Runs on first visibility and again after channel management returns OK; the animation
     * builders are guarded by null checks, so repeated calls create them only once.
     */
    private void initdata() {
        buildShowArrowAnima();
        buildDismissArrowAnima();
        channelType = getArguments().getInt(CHANNLETYPE, 1);
        if (channelType == 2) {
            RL_local.setVisibility(View.VISIBLE);
            RL_nationwide.setVisibility(View.GONE);
            ivOperation.setVisibility(View.GONE);
            setCityName();
        } else {
            RL_local.setVisibility(View.GONE);
            RL_nationwide.setVisibility(View.VISIBLE);
        }
        // The user id is sent as null when UIUtils reports no user; the loading view is shown on
        // start and hidden on either a result or an error, and only a result rebuilds the tabs.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance()
                        .create(getContext()).homeChannel("1",
                        UIUtils.isUserNull() ? null : UserController.getCurrentUserInfo().getUserId() + "",
                        String.valueOf(channelType), UIUtils.signStr("homeChannel")),
                new RxSubscriber<List<HomeChannelBean>>(getContext()) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(List<HomeChannelBean> homeChannelBean) {
                        hideL();
                        initCan(homeChannelBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }));
    }

    private void setCityName() {
        String cityName = UserController.getCurrentUserInfo().getCityName();
        if (!StringUtils.isEmpty(cityName)) {
            // Names longer than four characters are cut to their first four and passed into the
            // cityName string resource; a six-character name, for example, supplies only its first
            // four characters, while a name of four or fewer is shown unchanged.
            TV_local.setText(cityName.length() > 4 ? getString(R.string.cityName, cityName.substring(0, 4)) : cityName);
        } else {
            // Fixed fallback label used when the current user has no city name.
            TV_local.setText("威信");
        }

    }

    /**
     * Keeps the bean list so initTablayout can read each channel id by the same index as its
     * title.
     */
    private void initCan(List<HomeChannelBean> list) {
        channelbean = list;
        titles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            titles[i] = list.get(i).getChannelTitle();
        }
        initTablayout();
    }

    /**
     * Builds one NewsFragment per title, each with its own channelId plus this screen's
     * channelType; the page count therefore equals titles.length.
     */
    private void initTablayout() {
        final ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Bundle args = new Bundle();
            int channelId = channelbean.get(i).getChannelId();
            args.putInt("channelId", channelId);
            args.putInt(CHANNLETYPE, channelType);
            fragments.add(NewsFragment.newInstance(args));
        }
        tabLayout.setTabSpaceEqual(false);
        tabLayout.setTabPadding(8);
        // A limit equal to the page count keeps every page within the retained range once it has
        // been created.
        vpContent.setOffscreenPageLimit(fragments.size());
        // The adapter only returns fragments from the prebuilt list captured here, and takes its
        // page titles from the titles array.
        vpContent.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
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
                return titles[position];
            }
        });
        // Called after setAdapter so the tab strip can read the page count and the titles through
        // getPageTitle.
        tabLayout.setViewPager(vpContent);
        // Type 2 opens on the second page and every other type on the first.
        if (channelType == 2) {
            vpContent.setCurrentItem(1);
        } else {
            vpContent.setCurrentItem(0);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @OnClick({R.id.search, R.id.iv_operation, R.id.TV_local, R.id.TV_vitasphere})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                Bundle bundle = new Bundle();
                bundle.putInt("falg", 98);
                bundle.putInt("type", channelType);
                readyGo(SearchActivity.class, bundle);
                break;
            case R.id.iv_operation:
                // Only logged-in users reach channel management; its result comes back to
                // onActivityResult under REQUEST_CODE_CHANNEL.
                if (UIUtils.isLogin(mContext)) {
                    readyGoForResult(PindaoManger.class, REQUEST_CODE_CHANNEL);
                }
                break;
            case R.id.TV_local:
                // This guard stops the picker from being reopened while it is visible; each
                // opening reloads the province, city and county data before the picker is shown
                // anchored to RL_local.
                if (cityPop != null && !cityPop.isShowing()) {
                    getDefaultData();
                    startShowArrowAnima();
                    cityPop.showPopupWindow(RL_local);
                }
                break;
            case R.id.TV_vitasphere:
                showVitasphereDialog();
                break;
        }
    }

    /**
     * Both the content view and the dialog are created on first use and reused on every later tap.
     */
    private void showVitasphereDialog() {
        if (view == null) {
            view = View.inflate(mContext, R.layout.vitasphere_dialog, null);
        }
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.CustomDialog);
            dialog.setContentView(view);
            dialog.setCancelable(true);
        }
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE_CHANNEL with RESULT_OK triggers a reload through initdata; other
        // request codes and results are ignored.
        switch (requestCode) {
            case REQUEST_CODE_CHANNEL:
                if (resultCode == Activity.RESULT_OK) {
                    initdata();
                    titles = null;
                }
                break;
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // Channel loading starts from this base-class hook rather than from initViewsAndEvents.
        initdata();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        // Binds and assigns vpContent here as well as returning it, so the field is already set
        // whenever the base class asks for the loading target.
        vpContent = bindView(R.id.vp_content, ViewPager.class);
        return vpContent;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // The city label is refreshed only in type 2 mode, because only that mode shows the city
        // header.
        switch (eventCenter.getEventCode()) {
            case Constants.EVENT_LOGIN_OUT:
                if (channelType == 2) {
                    setCityName();
                }
                break;
            case Constants.EVENT_LOGIN_SUCCESS:
                if (channelType == 2) {
                    setCityName();
                }
            case Constants.EVENT_UPDATE_CITY:
                if (channelType == 2) {
                    setCityName();
                }
                break;

        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true to opt into event delivery, which the events handled in onEventComming
        // depend on.
        return true;
    }

    private void startShowArrowAnima() {
    }

    private void startDismissArrowAnima() {
    }

    private void buildShowArrowAnima() {
        if (showArrowAnima == null) {
            // Rotates from 0 to 180 degrees about the view's centre over 300 ms; setFillAfter
            // keeps the final angle after the animation ends.
            showArrowAnima = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            showArrowAnima.setDuration(300);
            showArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
            showArrowAnima.setFillAfter(true);
        }
    }

    private void buildDismissArrowAnima() {
        if (dismissArrowAnima == null) {
            // Mirror of the show animation, rotating from 180 back to 0 degrees with the same
            // timing.
            dismissArrowAnima = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            dismissArrowAnima.setDuration(300);
            dismissArrowAnima.setInterpolator(new AccelerateDecelerateInterpolator());
            dismissArrowAnima.setFillAfter(true);
        }
    }


    /**
     * Three requests are chained in order: provinces fill the province list and the one at index 2
     * is preselected, then that province's code fetches the city list and the one at index 4 is
     * preselected, then that city's code fetches the county list. An empty list at any stage ends
     * the chain through Observable.empty, and an empty city list also clears the county data.
     */
    private void getDefaultData() {
        addSubscribe(RetrofitHelper.getInstance().create(mContext).queryProvince()
                .compose(RxManager.handleResult())
                .compose(RxManager.rxSchedulerHelper())
                .flatMap(new Func1<List<AddressBean>, Observable<List<AddressBean>>>() {
                    @Override
                    public Observable<List<AddressBean>> call(List<AddressBean> addressBeanList) {
                        cityPop.setProvinceData(addressBeanList);
                        if (addressBeanList.size() > 0) {
                            cityPop.setProvinceChecked(2, false);
                            return RetrofitHelper.getInstance().create(mContext).queryRegion(addressBeanList.get(2).getCode())
                                    .compose(RxManager.handleResult())
                                    .compose(RxManager.rxSchedulerHelper());
                        } else {
                            return Observable.empty();
                        }
                    }
                }).flatMap(new Func1<List<AddressBean>, Observable<List<AddressBean>>>() {
                    @Override
                    public Observable<List<AddressBean>> call(List<AddressBean> addressBeanList) {
                        cityPop.setCityData(addressBeanList);
                        if (addressBeanList.size() > 0) {
                            cityPop.setCityChecked(4, false);
                            return RetrofitHelper.getInstance().create(mContext).queryCity(addressBeanList.get(4).getCode())
                                    .compose(RxManager.handleResult())
                                    .compose(RxManager.rxSchedulerHelper());
                        } else {
                            cityPop.setCountyData(null);
                            return Observable.empty();
                        }
                    }
                }).subscribe(new RxSubscriber<List<AddressBean>>(mContext) {
                    @Override
                    protected void _onNext(List<AddressBean> addressBeanList) {
                        cityPop.setCountyData(addressBeanList);
                    }

                    // Errors in this chain are swallowed, leaving whatever lists were already set
                    // in the picker.
                    @Override
                    protected void _onError(String message) {

                    }
                })
        );
    }


    /**
     * Runs when a province is picked: its code fetches the city list, the first city is
     * preselected, and that city's code then fetches the county list. The loading view is shown on
     * start and hidden on either completion or error.
     */
    private void getCityAndCountyData(String code) {
        addSubscribe(RetrofitHelper.getInstance().create(mContext).queryRegion(code)
                .compose(RxManager.handleResult())
                .compose(RxManager.rxSchedulerHelper())
                .flatMap(new Func1<List<AddressBean>, Observable<List<AddressBean>>>() {
                    @Override
                    public Observable<List<AddressBean>> call(List<AddressBean> addressBeanList) {
                        cityPop.setCityData(addressBeanList);
                        if (addressBeanList.size() > 0) {
                            cityPop.setCityChecked(0, false);
                            return RetrofitHelper.getInstance().create(mContext).queryCity(addressBeanList.get(0).getCode())
                                    .compose(RxManager.handleResult())
                                    .compose(RxManager.rxSchedulerHelper());
                        } else {
                            cityPop.setCountyData(null);
                            return Observable.empty();
                        }
                    }
                }).subscribe(new RxSubscriber<List<AddressBean>>(mContext) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(List<AddressBean> addressBeanList) {
                        cityPop.setCountyData(addressBeanList);
                        if (addressBeanList.size() > 0) {
                            // Receives -1 rather than an index, so no county position is passed.
                            cityPop.setCountyChecked(-1, false);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }

                    @Override
                    public void onCompleted() {
                        hideL();
                    }
                })
        );
    }


    /**
     * Runs when a city is picked and fetches only the county list for that code, with the same
     * loading and preselection handling as getCityAndCountyData.
     */
    private void getCountyData(String code) {
        addSubscribe(RetrofitHelper.getInstance().create(mContext).queryCity(code)
                .compose(RxManager.handleResult())
                .compose(RxManager.rxSchedulerHelper())
                .subscribe(new RxSubscriber<List<AddressBean>>(mContext) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(List<AddressBean> addressBeanList) {
                        cityPop.setCountyData(addressBeanList);
                        if (addressBeanList.size() > 0) {
                            cityPop.setCountyChecked(-1, false);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }

                    @Override
                    public void onCompleted() {
                        hideL();
                    }
                })
        );
    }


    @Override
    public void onItemClick(int type, AddressBean data) {
        // Type 0 reloads both the city and county lists, type 1 reloads only the counties, and
        // type 2 is the final choice; any other type does nothing.
        switch (type) {
            case 0:
                getCityAndCountyData(data.getCode());
                break;
            case 1:
                getCountyData(data.getCode());
                break;
            case 2:
                String cityName = data.getName();
                cityCode = data.getCode();
                // Writing the code and name to the current user lets setCityName show the same
                // choice after later login or city events.
                UserController.getCurrentUserInfo().setCityCode(cityCode);
                UserController.getCurrentUserInfo().setCityName(cityName);
                TV_local.setText(cityName.length() > 4 ? getString(R.string.cityName, cityName.substring(0, 4)) : cityName);
                // cityCode is assigned before this dismiss because onDismiss posts CHANGE_CITY
                // with it; reversing the order would broadcast the previous code.
                if (cityPop != null && cityPop.isShowing()) {
                    cityPop.dismiss();
                }
                break;
        }
    }
}
