/*
 * A bottom-anchored dialog that spans the full screen width and height and offers publishing
 * choices, each forwarded to a ReleaseInterface callback. During view setup it fills in today's
 * date texts and starts a one-shot AMap location request. A successful fix triggers an
 * asynchronous live-weather query for that city, and the weather callback writes city, weather and
 * temperature into a text view. The location client is created in initLocation and destroyed in
 * onStop; onStart creates it again only when the field is null.
 */
package com.obbero.todaynews.send;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.github.cytetec.library.utils.DensityUtils;
import com.github.cytetec.library.utils.ScreenUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.send.dialog.BaseDialog;
import com.obbero.todaynews.util.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SendDialog extends BaseDialog implements View.OnClickListener, WeatherSearch.OnWeatherSearchListener, AMapLocationListener {

    private TextView tvTitle;
    private TextView tvTupian;
    private TextView tvShiping;
    private TextView upload_video;
    private ImageView close;

    /**
     * Keyframes for the translationY animations: start "distance" pixels below, pass 60, overshoot
     * to -30, hold there, then settle at 0.
     */
    float[] animatorProperty = null;
    int distance = 0;

    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //定位参数
    public AMapLocationClientOption mLocationOption;


    /**
     * May be null; every click branch checks it before calling.
     */
    private ReleaseInterface releaseInterface;

    public SendDialog(Context context, ReleaseInterface releaseInterface) {
        super(context);
        this.releaseInterface = releaseInterface;
    }

    @Override
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }

    @Override
    protected int getWindowAnimation() {
        return R.style.disable_dim_dialog;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getContentViewID() {
        return R.layout.dialog_send;
    }


    @Override
    protected void initAllViewsAndEvents() {
        // 点击window之外的地方消失
        setCanceledOnTouchOutside(true);
        close = findViewById(R.id.close);
        tvTitle = findViewById(R.id.tvTitle);
        tvTupian = findViewById(R.id.tvTupian);
        tvShiping = findViewById(R.id.tvShiping);
        upload_video = findViewById(R.id.upload_video);
        close.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvTupian.setOnClickListener(this);
        tvShiping.setOnClickListener(this);
        upload_video.setOnClickListener(this);
        // 210dp converted to pixels, e.g. 630px on a density-3 screen, so the start offset scales
        // with the display.
        distance = DensityUtils.dip2px(mContext, 210);
        animatorProperty = new float[]{distance, 60, -30, -30, 0};
        ((TextView)findViewById(R.id.tv_day)).setText(TimeFormatUtils.millis2String(System.currentTimeMillis(),
                new SimpleDateFormat("dd", Locale.getDefault())));
        ((TextView)findViewById(R.id.tv_time)).setText(mContext.getResources().getString(R.string.time_value,
                TimeFormatUtils.getChineseWeek(new Date()), TimeFormatUtils.millis2String(System.currentTimeMillis(),
                        new SimpleDateFormat("yyyy-MM", Locale.getDefault()))));
        // onStart runs initLocation again only if mlocationClient is still null, so a client
        // created here is not duplicated when onStart follows.
        initLocation();
    }

    /**
     * Callbacks for the dialog's choices; the dialog only notifies and leaves the actual
     * publishing to the implementer.
     */
    public interface ReleaseInterface {
        void releasePhoto();

        void releaseTopic();

        void releaseVideo();

        void uploadVideo();
    }


    /**
     * Uses the application context so the client does not hold the dialog's context; the dialog
     * itself receives results through onLocationChanged.
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(mContext.getApplicationContext());
        //设置定位参数
        mlocationClient.setLocationOption(getDefaultOption());
        //设置定位监听
        mlocationClient.setLocationListener(this);
        mlocationClient.startLocation(); // 启动定位
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Built once and reused, so every client created after an onStop/onStart cycle gets the
        // same settings.
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
            // Requests a single fix rather than continuous updates, so one location normally leads
            // to one weather query.
            mLocationOption.setOnceLocation(true);//设置单次定位
            mLocationOption.setNeedAddress(true);//返回逆地理地址信息
            mLocationOption.setLocationCacheEnable(true); //使用缓存定位
        }
        return mLocationOption;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Any touch that reaches the dialog's own handler dismisses it, in addition to
        // cancel-on-touch-outside.
        closeWindowAction();
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.close:
                closeWindowAction();
                break;
            case R.id.tvTitle:
                bundle.putInt("type", 1);
                if (releaseInterface != null) {
                    releaseInterface.releasePhoto();
                }
                dismiss();
                break;
            case R.id.tvShiping:
                bundle.putInt("type", 2);
                if (releaseInterface != null) {
                    releaseInterface.releaseVideo();
                }
                dismiss();
                break;
            // Unlike the other choices, this one leaves the dialog open after notifying the
            // callback.
            case R.id.upload_video:
                if (releaseInterface != null) {
                    releaseInterface.uploadVideo();
                }
                break;
            case R.id.tvTupian:
                bundle.putInt("type", 3);
                if (releaseInterface != null) {
                    releaseInterface.releaseTopic();
                }
                dismiss();
                break;
        }
    }



    private void closeWindowAction() {
        dismiss();
    }

    /**
     * The different durations (400, 500, 600 ms) over the same keyframes make the three buttons
     * land one after another.
     */
    private void openWindowAction() {
        ObjectAnimator.ofFloat(close, "rotation", 0, 135).setDuration(200);
        startAnimation(tvTitle, 400, animatorProperty);
        startAnimation(tvShiping, 500, animatorProperty);
        startAnimation(tvTupian, 600, animatorProperty);
    }

    /**
     * 关闭动画
     */
    private void closeAnimation(View view, int duration, int next) {
        // Slides the view from its resting position down by "next" pixels over the given duration.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0, next);
        anim.setDuration(duration);
        anim.start();
    }

    private void startAnimation(View view, int duration, float[] distance) {
        // The keyframe values are spread evenly over the duration, e.g. five values over 400 ms
        // give four 100 ms segments.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", distance);
        anim.setDuration(duration);
        anim.start();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client is released when the dialog closes; a later show starts a new one.
        if (mlocationClient == null) {
            initLocation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The field is nulled so that onStart knows to create a fresh client on the next show.
        mlocationClient.onDestroy();
        mlocationClient = null;
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // On any failure code the temperature view keeps whatever text it already had.
        if (AMapException.CODE_AMAP_SUCCESS == rCode) {
            if (localWeatherLiveResult != null && localWeatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherlive = localWeatherLiveResult.getLiveResult();
                String city = weatherlive.getCity();
                // An empty city means there is nothing meaningful to display, so the view is left
                // unchanged.
                if (!StringUtils.isEmpty(city)) {
                    ((TextView) findViewById(R.id.tv_temperature)).setText(mContext.getResources().getString(R.string.temperature_value,
                            weatherlive.getCity(), weatherlive.getWeather(), weatherlive.getTemperature()));
                }
            }
        }
    }

    /**
     * Only live-weather queries are issued, so there are no forecast results to handle.
     */
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // A failed fix is dropped silently; no weather query is made.
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                // The city name from the reverse-geocoded address (setNeedAddress) is the key for
                // the weather lookup.
                WeatherSearchQuery mquery = new WeatherSearchQuery(aMapLocation.getCity(), WeatherSearchQuery.WEATHER_TYPE_LIVE);
                WeatherSearch mweathersearch = new WeatherSearch(mContext);
                mweathersearch.setOnWeatherSearchListener(this);
                mweathersearch.setQuery(mquery);
                mweathersearch.searchWeatherAsyn(); //异步搜索

            }

        }
    }
}
