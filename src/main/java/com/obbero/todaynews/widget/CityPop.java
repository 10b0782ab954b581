/*
 * A three-level address picker popup that shows provinces, cities and counties in three
 * RecyclerViews sharing one row layout. Clicking a row marks it in that level's
 * SparseBooleanArray, redraws the old and new rows, and reports the level (0, 1 or 2) and its
 * AddressBean to the listener. Lists for each level arrive through the set*Data methods. The
 * content height is recomputed when city or county data arrives and before every show, capped at
 * popHeight. The popup slides down from above on show and back up on exit.
 */
package com.obbero.todaynews.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.cytetec.library.utils.DensityUtils;
import com.obbero.todaynews.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import todaynews.iseeyou.com.retrofitlib.model.AddressBean;

/**
 * Implements OnBeforeShowCallback and registers itself in init, so setPopHeight runs just before
 * each show.
 */
public class CityPop extends BasePopupWindow implements BasePopupWindow.OnBeforeShowCallback {
    private RecyclerView rv_city;
    private RecyclerView rv_county;
    private RecyclerView rv_province;

    private CityAdapter cityAdapter;
    private CityAdapter provinceAdapter;
    private CityAdapter countyAdapter;
    private OnItemClickListener onItemClickListener;

    private List<AddressBean> provinceData;
    private List<AddressBean> cityData;
    private List<AddressBean> countyData;

    /**
     * Per-level selection flags keyed by row position, read by CityAdapter.convert to set the
     * selected state; a key never put reads as false.
     */
    private SparseBooleanArray proArray;
    private SparseBooleanArray cityArrry;
    private SparseBooleanArray countyArray;

    /**
     * Index of the selected row in each level, -1 for none; the setters use it to clear the old
     * flag before setting a new one.
     */
    private int provincePosition = -1;
    private int cityPosition = -1;
    private int countryPosition = -1;

    /**
     * Set in init to 53% of the display height, e.g. a 1920 px display gives (int) 1017.6 = 1017.
     */
    private int popHeight;

    private Context mContext;


    /**
     * With this constructor no listener is set, so clicks only move the selection, and the back
     * key does not dismiss.
     */
    public CityPop(Context context, int width, int height) {
        super(context, width, height);
        this.mContext = context;
        setBackPressEnable(false);
        setDismissWhenTouchOutside(true);
        init();
    }

    /**
     * Unlike the sized constructor, this one takes a listener, enables the back key and makes the
     * window focusable.
     */
    public CityPop(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        setBackPressEnable(true);
        setDismissWhenTouchOutside(true);
        getPopupWindow().setFocusable(true);
        init();
    }


    private void init() {
        setOnBeforeShowCallback(this);
        rv_province = (RecyclerView) findViewById(R.id.rv_province);
        rv_city = (RecyclerView) findViewById(R.id.rv_city);
        rv_county = (RecyclerView) findViewById(R.id.rv_county);

        // Computed once here; a later change in display height is not picked up.
        popHeight = (int) (DensityUtils.getDisplayHeight(mContext) * 0.53);

        // Empty lists give each adapter a backing list before any data is supplied.
        provinceData = new ArrayList<>();
        cityData = new ArrayList<>();
        countyData = new ArrayList<>();

        // The last argument picks the row styling in convert: 0 province, 1 city, 2 county.
        provinceAdapter = new CityAdapter(R.layout.rv_item_city, provinceData, 0);
        rv_province.setLayoutManager(new LinearLayoutManager(mContext));
        rv_province.setItemAnimator(new NoAlphaItemAnimator());
        rv_province.setAdapter(provinceAdapter);

        cityAdapter = new CityAdapter(R.layout.rv_item_city, cityData, 1);
        rv_city.setLayoutManager(new LinearLayoutManager(mContext));
        rv_city.setItemAnimator(new NoAlphaItemAnimator());
        rv_city.setAdapter(cityAdapter);

        countyAdapter = new CityAdapter(R.layout.rv_item_city, countyData, 2);
        rv_county.setLayoutManager(new LinearLayoutManager(mContext));
        rv_county.setItemAnimator(new NoAlphaItemAnimator());
        rv_county.setAdapter(countyAdapter);

        proArray = new SparseBooleanArray();
        cityArrry = new SparseBooleanArray();
        countyArray = new SparseBooleanArray();

        // Row clicks pass isClick true so the listener is told; callers passing false change only
        // what is shown.
        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setProvinceChecked(position, true);
            }
        });

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setCityChecked(position, true);
            }
        });

        countyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setCountyChecked(position, true);
            }
        });

    }

    /**
     * Clearing the old flag and redrawing its row before setting the new one keeps a single
     * province highlighted. For example, with row 2 selected and a click on row 5, flag 2 becomes
     * false, row 2 redraws, flag 5 becomes true, row 5 redraws, and the listener gets (0,
     * provinceData.get(5)). Choosing the row already selected does nothing and does not notify.
     */
    public void setProvinceChecked(int position, boolean isClick) {
        if (position != provincePosition) {
            proArray.put(provincePosition, false);
            provinceAdapter.notifyItemChanged(provincePosition);
            provincePosition = position;
            proArray.put(provincePosition, true);
            provinceAdapter.notifyItemChanged(provincePosition);
            if (isClick && onItemClickListener != null)
                onItemClickListener.onItemClick(0, provinceData.get(position));
        }
    }

    /**
     * Same switch as for provinces, reported as level 1; cityPosition is not reset when
     * setCityData replaces the list, so the old index stays flagged.
     */
    public void setCityChecked(int position, boolean isClick) {
        if (position != cityPosition) {
            cityArrry.put(cityPosition, false);
            cityAdapter.notifyItemChanged(cityPosition);
            cityPosition = position;
            cityArrry.put(cityPosition, true);
            cityAdapter.notifyItemChanged(cityPosition);
            if (isClick && onItemClickListener != null)
                onItemClickListener.onItemClick(1, cityData.get(position));
        }
    }

    /**
     * Passing -1 clears the selection; the guard keeps -1 from being flagged or used to index
     * countyData, so no listener call happens then.
     */
    public void setCountyChecked(int position, boolean isClick) {
        if (position != countryPosition) {
            countyArray.put(countryPosition, false);
            countyAdapter.notifyItemChanged(countryPosition);
            countryPosition = position;
            if (countryPosition>=0) {
                countyArray.put(countryPosition, true);
                countyAdapter.notifyItemChanged(countryPosition);
                if (isClick && onItemClickListener != null)
                        onItemClickListener.onItemClick(2, countyData.get(position));
                }
        }
    }

    /**
     * Resizes after the swap because a non-empty city list now drives the height when there are no
     * counties.
     */
    public void setCityData(List<AddressBean> cityData) {
        this.cityData = cityData;
        cityAdapter.setNewData(cityData);
        setPopHeight();
    }

    public void setCountyData(List<AddressBean> countyData) {
        this.countyData = countyData;
        countyAdapter.setNewData(countyData);
        // A new list starts with no county selected, so an old index is not kept.
        setCountyChecked(-1, false);
        setPopHeight();
    }

    /**
     * No resize here; the province list only sets the height in onBeforeShow or when no city or
     * county data is present.
     */
    public void setProvinceData(List<AddressBean> provinceData) {
        this.provinceData = provinceData;
        provinceAdapter.setNewData(provinceData);
    }

    /**
     * One adapter class for all three levels; the type field selects which flag array and styling
     * each row uses.
     */
    class CityAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

        private int type;

        public CityAdapter(int layoutResId, @Nullable List<AddressBean> data, int type) {
            super(layoutResId, data);
            this.type = type;
        }

        @Override
        protected void convert(BaseViewHolder helper, AddressBean item) {
            helper.setText(R.id.tv_content, item.getName());
            // Flags are read by getLayoutPosition, matching the row positions passed to the
            // setters. Provinces show the selected state on both the text and the divider line;
            // cities and counties clear the text background and hide the line.
            switch (type) {
                case 0:
                    helper.getView(R.id.tv_content).setSelected(proArray.get(helper.getLayoutPosition()));
                    helper.getView(R.id.view_line).setSelected(proArray.get(helper.getLayoutPosition()));
                    break;
                case 1:
                    helper.getView(R.id.tv_content).setSelected(cityArrry.get(helper.getLayoutPosition()));
                    helper.setBackgroundRes(R.id.tv_content, 0);
                    helper.setVisible(R.id.view_line, false);
                    break;
                case 2:
                    helper.getView(R.id.tv_content).setSelected(countyArray.get(helper.getLayoutPosition()));
                    helper.setBackgroundRes(R.id.tv_content, 0);
                    helper.setVisible(R.id.view_line, false);
                    TextView tvContext = helper.getView(R.id.tv_content);
                    tvContext.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    // County rows are left-aligned with 40 dp start and 12 dp end padding, so they
                    // read as indented under the city.
                    tvContext.setPadding(DensityUtils.dip2px(mContext, 40), DensityUtils.dip2px(mContext, 0), DensityUtils.dip2px(mContext, 12), DensityUtils.dip2px(mContext, 0));
                    break;
            }
        }
    }

    /**
     * type is 0 for province, 1 for city, 2 for county, matching the adapter type values.
     */
    public interface OnItemClickListener {
        void onItemClick(int type, AddressBean addressBean);
    }

    @Override
    protected Animation initShowAnimation() {

        // Starts 350 dp above its rest position and slides down over 300 ms; the overshoot
        // interpolator briefly passes the rest point before settling.
        TranslateAnimation translateAnimation = new TranslateAnimation(0F, 0F, -DensityUtils.dip2px(getContext(), 350), 0F);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new OvershootInterpolator(1));
        return translateAnimation;
    }

    @Override
    protected Animation initExitAnimation() {

        // The exit mirrors the show animation, moving from rest to 350 dp above over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0F, 0F, 0, -DensityUtils.dip2px(getContext(), 350));
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new OvershootInterpolator(-4));

        return translateAnimation;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.layout_city_pop);
    }

    @Override
    public View initAnimaView() {
        // root_content is both the animated view and the view whose height setPopHeight changes.
        return findViewById(R.id.root_content);
    }

    @Override
    public boolean onBeforeShow(View popupRootView, View anchorView, boolean hasShowAnima) {
        // Resizing here means the height reflects whatever data was set since the last show.
        setPopHeight();
        return true;
    }

    // Caps the content height at popHeight, based on the deepest non-empty level
    private void setPopHeight() {
        // Checks counties first, then cities, then provinces, using the deepest non-empty level.
        // Rows are taken as 45 dp; at density 3 that is 135 px, so 10 counties give 1350 px, above
        // 1017, and the height becomes 1017. Only the province branch also sets a smaller height:
        // 5 provinces give 675 px. Short city or county lists leave the height as it was.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.root_content).getLayoutParams();
        int itemHeight = DensityUtils.dip2px(mContext, 45);
        if (countyData != null&&countyData.size()!=0) {
            int rvHeight = itemHeight * countyData.size();
            if (rvHeight > popHeight) {
                layoutParams.height = popHeight;
            }
        } else if (cityData != null&&cityData.size()!=0) {
            int rvHeight = itemHeight * cityData.size();
            if (rvHeight > popHeight) {
                layoutParams.height = popHeight;
            }
        } else if (provinceData != null&&provinceData.size()!=0) {
            int rvHeight = itemHeight * provinceData.size();
            if (rvHeight > popHeight) {
                layoutParams.height = popHeight;
            } else {
                layoutParams.height = rvHeight;
            }
        }
    }

    @Override
    public OnBeforeShowCallback getOnBeforeShowCallback() {
        // Only delegates to the superclass; it adds no behaviour.
        return super.getOnBeforeShowCallback();
    }
}
