/*
 * Shows the local city page for the current user's city code. One request fetches a CircleModel,
 * and setCircleData spreads it over a banner carousel, a paged grid of category labels, a
 * two-column advert grid and a merchant list. initData builds the merchant adapter, its header
 * holding the advert RecyclerView, and the page-view list, and setCircleData relies on all of
 * them. Pull-to-refresh reruns the same request without the loading dialog, rebuilding the pages
 * and adverts and replacing the merchant data. Tapping a merchant's collection icon toggles its
 * favourite state on the server and redraws that row.
 */
package com.obbero.todaynews.minepage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.MycustomView.ShapedImageView;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.minepage.fragment.adapter.BusinessAdapter;
import com.obbero.todaynews.minepage.view.activity.BusinessActivity;
import com.obbero.todaynews.minepage.view.activity.ConvenienceActivity;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.MyUtil;
import com.obbero.todaynews.widget.NoAlphaItemAnimator;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.circle.CircleModel;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * @Description : 同城
 */
public class CircleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.rv_business)
    RecyclerView rvBusiness;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    private BusinessAdapter businessAdapter;//商家列表适配器
    /**
     * Lives inside the merchant list's header and is assigned by getHeaderView, so it stays null
     * until initData has run.
     */
    RecyclerView rvAdv;//商家广告
    /**
     * Each pager page holds up to this many labels, which fills two rows of the five-column grid
     * built in initPagerView.
     */
    private int pageSize = 10;//每页个数
    /**
     * Holds one inflated grid view per page, in page order; it is cleared and refilled on every
     * load.
     */
    private List<View> list_views;//分页
    /**
     * Read once from the current user at start. It is sent with the data request and passed on to
     * every screen opened from here.
     */
    private String cityCode;
    /*商家列表*/
    private List<CircleModel.MerchantBean> list;

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        swipeRefresh.setColorSchemeResources(R.color.main_color);
        // Must be set before the request below, because that request sends it.
        cityCode = UserController.getCurrentUserInfo().getCityCode();
        // setCircleData, reached from this request's result, uses list_views, businessAdapter and
        // rvAdv, which initData creates next. The result must therefore not be handled before
        // initData has run.
        getCircleData(true);
        initData();
        initListener();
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

    /**
     * 初始化控件
     */
    private void initData() {
        list_views = new ArrayList<>();
        list = new ArrayList<>();
        // The adapter starts on this empty list; setCircleData later swaps in each response's
        // merchants with setNewData.
        businessAdapter = new BusinessAdapter(R.layout.rv_item_circle_business, list);
        // The header is added only once here, while its advert grid is refilled on each load.
        businessAdapter.addHeaderView(getHeaderView());
        rvBusiness.setLayoutManager(new LinearLayoutManager(mContext));
        rvBusiness.setAdapter(businessAdapter);
        rvBusiness.setItemAnimator(new NoAlphaItemAnimator());//防止更新动画闪烁
        // The loader expects each banner item to be a RoastingChartBean, which matches what
        // setCircleData passes to setImages.
        banner.setImageLoader(new GlideImageLoader());
    }

    /*点击事件*/
    public void circleOnclick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.tv_convenience:
                bundle = new Bundle();
                bundle.putString("cityCode", cityCode);
                readyGo(ConvenienceActivity.class, bundle);
                break;
        }
    }

    /**
     * 获取同城数据
     */
    private void getCircleData(boolean isShowDialog) {

        // Loads the city content for the current user. On success or error, both the loading
        // dialog and the refresh spinner are stopped, but only a success rebuilds the page.
        this.addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryLifeContent(UserController.getCurrentUserInfo().getUserId(), cityCode), new RxSubscriber<CircleModel>(mContext) {
            @Override
            public void onStart() {
                // The first load shows the dialog; a refresh passes false and relies on the swipe
                // spinner instead.
                if (isShowDialog) {
                    showL();
                }
            }

            @Override
            protected void _onNext(final CircleModel circleModel) {
                hideL();
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                setCircleData(circleModel);
            }

            @Override
            protected void _onError(String message) {
                hideL();
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }));
    }

    private void setCircleData(final CircleModel circleModel) {
        List<CircleModel.RoastingChartBean> bannerList = circleModel.getRoastingChart();
        // With no banner entries, setImages, the click listener and start are all skipped.
        if (bannerList.size() > 0) {
            banner.setImages(bannerList);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The listener reads from the same circleModel whose list was given to the
                    // banner, so position indexes that list.
                    CircleModel.RoastingChartBean roastingChartBean = circleModel.getRoastingChart().get(position);
                    WebViewDetial.startActivity(mContext, roastingChartBean.getDescription(), roastingChartBean.getLabel());
                }
            });
            banner.start();
        }

        /*防止重度刷新有出现重复*/
        list_views.clear();
        List<CircleModel.LabellingBean> mDatas = circleModel.getLabelling();
        //总页数
        int pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        int startIndex = 0;//开始的位子
        int endIndex = 0;//结束的位子
        // Trace for 23 labels: page 0 takes count 10 and ends at 10, and page 1 takes 10 and ends
        // at 20. Page 2 is the last, takes 23 - 20 = 3 and ends at 20 + 3 = 23. The pages
        // therefore cover [0,10), [10,20) and [20,23).
        for (int i = 0; i < pageCount; i++) {
            int count = 0;
            if (mDatas.size() > (i + 1) * pageSize) {
                count = pageSize;
            } else {
                // Only the last page reaches this branch; it holds the remaining labels, from 1 up
                // to exactly pageSize.
                count = mDatas.size() - pageSize * i;
            }
            if (i == pageCount - 1) {
                endIndex = endIndex + count;
            } else {
                // On every page but the last, count equals pageSize, so this is the running end (i
                // + 1) * pageSize.
                endIndex = (i + 1) * count;
            }
            // subList returns a view over mDatas rather than a copy.
            List<CircleModel.LabellingBean> subList = mDatas.subList(startIndex, endIndex);
            // The next page starts where this one ended.
            startIndex = endIndex;
            initPagerView(subList);
        }
        // A new adapter is set on every load so the pager picks up the rebuilt list_views.
        vpContent.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list_views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(list_views.get(position));
            }

            // Pages are the prebuilt views from list_views, added to the container on demand and
            // returned as their own key, which isViewFromObject compares by identity. destroyItem
            // only detaches a view, so it can be added again later.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(list_views.get(position));
                return list_views.get(position);
            }
        });
        /*商家列表*/
        list = circleModel.getMerchant();
        // The row and collection handlers index the field list, so it must hold the same merchants
        // the adapter shows.
        businessAdapter.setNewData(list);
        /*商家广告*/
        List<CircleModel.LabellingBean> labellingList = circleModel.getLifeadv();
        // The advert grid's adapter and its two-column layout are recreated on every load.
        rvAdv.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        final AdvAdapter advAdapter = new AdvAdapter(R.layout.rv_item_circle_adv, labellingList);
        advAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's own data, so the lookup follows whichever list this advert
                // adapter holds.
                CircleModel.LabellingBean labellingBean = (CircleModel.LabellingBean) advAdapter.getData().get(position);
                WebViewDetial.startActivity(mContext, labellingBean.getDescriptoin(), labellingBean.getLabel());
            }
        });
        rvAdv.setAdapter(advAdapter);
        rvAdv.setLayoutManager(gridLayoutManager);
    }

    /**
     * 列表头部
     */
    private View getHeaderView() {
        // Inflated without a parent. The advert RecyclerView inside it is kept in rvAdv for
        // setCircleData to fill.
        View view = getLayoutInflater().inflate(R.layout.layout_business_header, null);
        rvAdv = view.findViewById(R.id.rv_adv);
        return view;
    }

    /**
     * 内部分页
     */
    private void initPagerView(List<CircleModel.LabellingBean> mDatas) {
        // Each call inflates one five-column grid page for the given labels and appends it to
        // list_views, so pages appear in call order.
        View vPager = LayoutInflater.from(mContext).inflate(R.layout.layout_circle_nav_item, null);
        RecyclerView rvNav;
        rvNav = vPager.findViewById(R.id.rv_nav);
        rvNav.setLayoutManager(new GridLayoutManager(mContext, 5));
        NavAdapter navAdapter = new NavAdapter(R.layout.rv_item_circlenav, mDatas);
        navAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CircleModel.LabellingBean labellingBean = (CircleModel.LabellingBean) navAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                // A label with isbian 1 opens the convenience screen with only the city code. Any
                // other label opens BusinessActivity with its label as the title, the city code,
                // and its id as business_id.
                if (labellingBean.getIsbian() == 1) {
                    bundle.putString("cityCode", cityCode);
                    readyGo(ConvenienceActivity.class, bundle);
                } else {
                    bundle.putString("title", labellingBean.getLabel());
                    bundle.putString("cityCode", cityCode);
                    bundle.putInt("business_id", labellingBean.getId());
                    readyGo(BusinessActivity.class, bundle);
                }

            }
        });
        rvNav.setAdapter(navAdapter);
        list_views.add(vPager);
    }

    /**
     * 监听器
     */
    private void initListener() {
        swipeRefresh.setOnRefreshListener(this);
        businessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the data index below the header, so it lines up with list.
                CircleModel.MerchantBean merchantBean = list.get(position);
                WebViewDetial.startActivity(mContext, merchantBean.getMurl(), merchantBean.getTitle());
            }
        });
        businessAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_collection:
                        collection(position);
                        break;
                }
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and negative offsets as it collapses,
                // so pull-to-refresh is enabled only while the bar is fully open.
                swipeRefresh.setEnabled(verticalOffset >= 0);
            }
        });
    }


    /**
     * Toggles a merchant's favourite. An isCollection of 0 sends operType 1, and any other value
     * sends 2. On success the flag becomes 1 after operType 1 and 0 otherwise; on error it is left
     * unchanged.
     */
    private void collection(final int position) {
        final CircleModel.MerchantBean merchantBean = list.get(position);
        String operType = merchantBean.getIsCollection() == 0 ? "1" : "2";
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).queryCollectionInfo("1", UserController.getCurrentUserInfo().getUserId(), merchantBean.getId(), operType, 3), new RxSubscriber<String>(mContext) {
            @Override
            public void onStart() {
                showL();
            }

            @Override
            protected void _onNext(String s) {
                hideL();
                merchantBean.setIsCollection("1".equals(operType) ? 1 : 0);
                // Adapter row 0 is the header, so data position p is redrawn at row p + 1; for
                // example, the first merchant, at position 0, is row 1.
                businessAdapter.notifyItemChanged(position + 1);
            }

            @Override
            protected void _onError(String message) {
                hideL();
            }
        }));
    }

    /**
     * 子布局
     */
    private class NavAdapter extends BaseQuickAdapter<CircleModel.LabellingBean, BaseViewHolder> {
        public NavAdapter(int layoutResId, @Nullable List<CircleModel.LabellingBean> data) {
            super(layoutResId, data);
        }

        /**
         * Shows each label's text and loads its image from getValue into the icon.
         */
        @Override
        protected void convert(BaseViewHolder helper, CircleModel.LabellingBean item) {
            helper.setText(R.id.tv_content, item.getLabel());
            GlideUtils.load(mContext, item.getValue(), helper.getView(R.id.iv_photo));
        }

    }

    /**
     * 商家广告列表适配器
     */
    private class AdvAdapter extends BaseQuickAdapter<CircleModel.LabellingBean, BaseViewHolder> {
        public AdvAdapter(int layoutResId, @Nullable List<CircleModel.LabellingBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CircleModel.LabellingBean item) {
            GlideUtils.load(mContext, item.getValue(), helper.getView(R.id.iv_photo));
            ShapedImageView shapedImageView = helper.getView(R.id.iv_photo);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shapedImageView.getLayoutParams();
            // Two adverts share the display width after 44dp of spacing is removed, and the height
            // keeps a 165:130 width-to-height ratio. Example: a width of 1080 with dp2px(44)
            // returning 132 gives (1080 - 132) / 2 = 474, and a height of 474 * 130 / 165 = 373
            // after integer division.
            params.width = (MyUtil.getDisplay().getWidth() - MyUtil.dp2px(44)) / 2;
            params.height = params.width * 130 / 165;

        }

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Used by the banner to create and fill its image views. Each path it receives is a
     * RoastingChartBean, and the image is loaded from that bean's getValue through GlideUtils.
     */
    class GlideImageLoader extends ImageLoader {
        private ImageView imageView;

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideUtils.load(mContext, ((CircleModel.RoastingChartBean) path).getValue(), imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the banner, regardless of its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads without the dialog. _onNext and _onError stop the refresh spinner.
        getCircleData(false);
    }
}
