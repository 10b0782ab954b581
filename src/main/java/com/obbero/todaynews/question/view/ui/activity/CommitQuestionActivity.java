/*
 * Runs a form for publishing a paid question: title, price, description, up to nine images,
 * address, phone, one label from a dictionary list loaded by city code, and the days it stays
 * online. The amount to pay is the chosen label's money times the number of days, so a label must
 * be picked before days. submit validates the form, then hands image parts and text fields to the
 * presenter. commitSuccess keeps the new qid and requests payment data, and getPayInfoSuccess
 * sends a WeChat pay request; if that request cannot be sent, deleteDynamic removes the question
 * just created.
 */
package com.obbero.todaynews.question.view.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.widgets.itemdecoration.SpaceDecoration;
import com.obbero.todaynews.R;
import com.obbero.todaynews.calendar.MaterialCalendarView;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.TimeUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.question.presenter.CommitQuestionPresenter;
import com.obbero.todaynews.question.presenter.Contract.CommitQuestionContract;
import com.obbero.todaynews.send.FullyGridLayoutManager;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.adapter.GridImageAdapter;
import com.obbero.todaynews.send.dialog.CalendarDialog;
import com.obbero.todaynews.send.dialog.WheelViewDialog;
import com.obbero.todaynews.util.CommonUtil;
import com.obbero.todaynews.util.TimeFormatUtils;
import com.luck.picture.lib.model.FunctionConfig;
import com.luck.picture.lib.model.PictureConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import todaynews.iseeyou.com.commonlib.base.BaseMvpActivity;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.model.minebean.MineHomeInfoBean;
import todaynews.iseeyou.com.retrofitlib.model.questionbean.ReleaseQuestionBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class CommitQuestionActivity extends BaseMvpActivity implements TextWatcher, View.OnClickListener, CommitQuestionContract.View {

    /**
     * Key of the extra read in getBundleExtras; the caller puts the city code under it.
     */
    public static final String CITYCODE = "cityCode";
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.tv_online_time)
    TextView tvOnlineTime;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rv_select_img)
    RecyclerView rvSelectImg;
    @BindView(R.id.tv_length)
    TextView tvLength;

    @BindView(R.id.et_address)
    EditText etAddress;

    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * Label names shown by the wheel dialog, filled in querySysDictSuccess in the same order as
     * querySysDictBeanList, so one wheel position indexes both lists.
     */
    private List<String> classfiyBeanList;
    private WheelViewDialog classifyDialog;
    private CalendarDialog calendarDialog;
    /**
     * Id of the question created by the last successful commit; deleteDynamic does nothing while
     * it is empty.
     */
    private String qid;
    private CommitQuestionPresenter mPresenter;
    private MineHomeInfoBean mineHomeInfoBean;
    private List<QuerySysDictBean> querySysDictBeanList;
    /**
     * Index into querySysDictBeanList of the chosen label; -1 means none is chosen, which blocks
     * the calendar and submit.
     */
    private int selectLabelPosition = -1;

    private String cityCode;
    /**
     * Days picked on the calendar; their count multiplies the label's money, and each one is sent
     * in showTime.
     */
    private List<Date> mDates;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initTitle(false, true, false, true, false, -1, "发布便民信息", -1, getString(R.string.cancel), null);
        left_tv.setTextColor(ContextCompat.getColor(this, R.color.text_color));
        registBack();
        initEvent();
        initRecyclerView();
        mPresenter.querySysDict(cityCode);
        classfiyBeanList = new ArrayList<>();
        mDates = new ArrayList<>();
    }

    private GridImageAdapter adapter;
    private List<LocalMedia> selectMedia;
    /**
     * Cap used both by the picker config and by the grid adapter.
     */
    private int maxSelectNum = 9;

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // Type 0 opens the picker with the current selection handed over; type 1 drops the
            // image at position and animates its removal.
            switch (type) {
                case 0:
                    // 进入相册
                    FunctionConfig config = new FunctionConfig();
                    config.setType(1);
                    config.setMaxSelectNum(maxSelectNum);
                    config.setSelectMode(1);
                    config.setShowCamera(true);
                    config.setCompress(true);
                    config.setCompressFlag(1);
                    config.setImageSpanCount(4);
                    config.setSelectMedia(selectMedia);
                    // 主题颜色修改 顶部，底部，预览页顶部
                    config.setThemeStyle(ContextCompat.getColor(CommitQuestionActivity.this, R.color.main_color));
                    config.setPreviewColor(ContextCompat.getColor(CommitQuestionActivity.this, R.color.white));
                    config.setCompleteColor(ContextCompat.getColor(CommitQuestionActivity.this, R.color.white));
                    config.setPreviewBottomBgColor(ContextCompat.getColor(CommitQuestionActivity.this, R.color.bottom_color));
                    config.setBottomBgColor(ContextCompat.getColor(CommitQuestionActivity.this, R.color.bottom_color));
                    PictureConfig.init(config);
                    PictureConfig.getPictureConfig().openPhoto(mContext, resultCallback);
                    break;
                case 1:
                    selectMedia.remove(position);
                    adapter.notifyItemRemoved(position);
                    break;
            }
        }
    };
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // The picker's result replaces the whole selection rather than adding to it; the grid
            // is refreshed only for a non-null result.
            selectMedia = resultList;
            if (selectMedia != null) {
                adapter.setList(selectMedia);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void initRecyclerView() {
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setSelectMax(maxSelectNum);
        // Tapping an image previews the whole selection, starting at the tapped position.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                FunctionConfig config = new FunctionConfig();
                config.setThemeStyle(ContextCompat.getColor(mContext, R.color.black));
                // 此处多图需求 需保存已选数据，因为可能选图，拍照
                PictureConfig.getPictureConfig().externalPicturePreview(mContext, position, selectMedia, config);
            }
        });
        // Three columns, with 10 as the gap passed to SpaceDecoration.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvSelectImg.setLayoutManager(manager);
        rvSelectImg.addItemDecoration(new SpaceDecoration(10));
        rvSelectImg.setItemAnimator(new DefaultItemAnimator());
        rvSelectImg.setAdapter(adapter);
    }

    private void initEvent() {
        // Only the description field is watched; afterTextChanged shows its length.
        etContent.addTextChangedListener(this);
    }

    @Override
    protected BasePresenter registePresenter() {
        // mPresenter is assigned only here; querySysDict, questionRelease and getPayInfo all go
        // through it.
        mPresenter = new CommitQuestionPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The city code feeds the label query and is sent as cityCode on submit.
        cityCode = extras.getString(CITYCODE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_commit_question;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Event 9004 shows a tip and closes the screen; 9005 deletes the question created here, if
        // there is one, through deleteDynamic.
        switch (eventCenter.getEventCode()) {
            case 9004:
                tip("发布成功");
                finish();
                break;
            case 9005:
                deleteDynamic();
                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the current description length through the input_length_200 format string; nothing
        // here trims or limits the text.
        tvLength.setText(getString(R.string.input_length_200, s.length()));
    }


    /**
     * Both payment buttons run the same submit; the later payment request is always made with pay
     * type 1.
     */
    @OnClick({R.id.tv_label, R.id.tv_online_time, R.id.tv_weChat, R.id.tv_alipay})
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.tv_label:
                hideKeyBoard();
                // The dialog opens only once labels have loaded; until then a tap only hides the
                // keyboard.
                if (classfiyBeanList.size() > 0) {
                    // The dialog is built on first use and reused afterwards.
                    if (classifyDialog == null) {
                        classifyDialog = new WheelViewDialog(mContext, classfiyBeanList, new WheelViewDialog.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String classfiyBean) {
                                // The position indexes querySysDictBeanList too, since both lists
                                // share order. The label text shows the per-day money, and the
                                // total is recomputed for the days already picked.
                                selectLabelPosition = position;
                                tvLabel.setText(getString(R.string.question_label_money, classfiyBean, CommonUtil.format2Decimals(querySysDictBeanList.get(selectLabelPosition).getMoney())));
                                setMoney(querySysDictBeanList.get(selectLabelPosition).getMoney());
                            }
                        });
                    }
                    classifyDialog.show();
                }
                break;
            case R.id.tv_online_time:
                // The price per day comes from the label, so days cannot be chosen until a label
                // is set.
                if (selectLabelPosition == -1){
                    tip("请选择发布标签");
                    return;
                }
                // Built once, so mDates and the calendar's marks carry over between openings.
                if (calendarDialog==null){
                    calendarDialog = new CalendarDialog(this, new CalendarDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(Date date, boolean isSelected) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            // Today is cut to midnight by formatting now as yyyy-MM-dd and parsing
                            // it back. Only days strictly before today are refused; today itself
                            // passes.
                            Date nowDate = TimeFormatUtils.string2Date(TimeFormatUtils.date2String(new Date(), simpleDateFormat), simpleDateFormat);
                            if (date.before(nowDate)) {
                                // A past day is unmarked on the calendar and never enters mDates.
                                calendarDialog.getCalendarView().setDateSelected(date, false);
                                tip("在线时间不能早于当前日期");
                            } else {
                                if (isSelected) {
                                    mDates.add(date);
                                } else {
                                    // Unselecting removes the first stored date on the same day,
                                    // comparing by day rather than by exact time; with no match,
                                    // mDates stays as it is.
                                    for (Iterator<Date> iterator = mDates.iterator(); iterator.hasNext(); ) {
                                        Date next = iterator.next();
                                        if (TimeUtils.isSameDay(date,next)){
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }, new CalendarDialog.ConfirmClick() {
                        @Override
                        public void OnConfirmClilck() {
                            // The day count and the price update when the calendar closes, not on
                            // each tap.
                            tvOnlineTime.setText(getString(R.string.day_value, mDates.size()));
                            setMoney(querySysDictBeanList.get(selectLabelPosition).getMoney());
                            calendarDialog.dismiss();
                        }
                    });
                    // Several days may be marked at once, and each mark or unmark calls
                    // onDateSelected.
                    calendarDialog.setSelectMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
                    // Closed without confirm, the days tapped stay picked: count and price follow them.
                    calendarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            tvOnlineTime.setText(getString(R.string.day_value, mDates.size()));
                            setMoney(querySysDictBeanList.get(selectLabelPosition).getMoney());
                        }
                    });
                }
                calendarDialog.show();
                break;
            case R.id.tv_weChat:
            case R.id.tv_alipay:
                submit();
                break;
        }
    }
   /**
    * Total due, set by setMoney and sent with getPayInfo after the commit succeeds; it is separate
    * from the price the user types.
    */
   private String payMoney;
    /**
     * Multiplies the label's per-day money by the number of picked days with BigDecimal, so money
     * must be a decimal string. Example: money "5" with 3 days gives "15" before format2Decimals.
     * The span colors the text from just after the first full-width colon to the end; with no such
     * colon, indexOf gives -1 and the whole text is colored.
     */
    private void setMoney(String money) {
        payMoney = CommonUtil.format2Decimals(new BigDecimal(money).multiply(BigDecimal.valueOf(mDates.size())).toString());
        String content = getString(R.string.pay_money, payMoney);
        setTextColor(content,tvMoney,content.indexOf("：")+1,content.length(),ContextCompat.getColor(mContext,R.color.color_ff5050));
    }

    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Checks fields in a fixed order and stops at the first failure with a tip: title, price,
     * description, images, address, phone, phone format, label, days.
     */
    private void submit() {
        String title = etTitle.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        tvLabel.getText().toString().trim();
        String qdesc = etContent.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            tip("请输入标题");
            return;
        }
        if (StringUtils.isEmpty(price)) {
            tip("请输入价格");
            return;
        }
        if (StringUtils.isEmpty(qdesc)) {
            tip("请输入详细描述");
            return;
        }
        if (selectMedia == null || selectMedia.size() == 0) {
            tip("请添加图片");
            return;
        }
        if (StringUtils.isEmpty(address)) {
            tip("请输入地址");
            return;
        }

        if (StringUtils.isEmpty(phone)){
            tip("请输入电话");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)){
            tip("请输入正确的电话");
            return;
        }
        if (selectLabelPosition==-1){
            tip("请选择发布标签");
            return;
        }
        if (mDates.size()==0){
            tip("请选择在线时间");
            return;
        }
        // showTime starts with a comma and each day is followed by one, as
        // ",yyyy-MM-dd,yyyy-MM-dd," for two days, in the order the days were picked.
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(",");
        for (int i = 0; i < mDates.size(); i++) {
            timeBuilder.append(TimeFormatUtils.millis2String(mDates.get(i).getTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))).append(",");
        }
        HashMap<String, RequestBody> photos = null;
        //添加图片
        if (selectMedia != null) {
            photos = new HashMap<>();
            // Two text parts travel in the same map as the images.
            photos.put("imgBelong", RequestBody.create(MediaType.parse("text/plain"), "question"));
            photos.put("type", RequestBody.create(MediaType.parse("text/plain"), "1"));
            for (int i = 0; i < selectMedia.size(); i++) {
                LocalMedia localMedia = selectMedia.get(i);
                // The compressed copy is sent when the picker made one, otherwise the original
                // path.
                File file = new File(StringUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath());
                if (file.exists()) {
                    // The key closes the name quote and appends a filename, so each image goes out
                    // as a "files" part with its own name. The index keeps two images with the
                    // same file name apart. Missing files are skipped without a tip.
                    photos.put("files\";filename=\"" + i + "_" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
                }
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("appType", "1");
        map.put("userId", UserController.getCurrentUserInfo().getUserId());
        // questionFlags carries the id of the chosen label.
        map.put("questionFlags", querySysDictBeanList.get(selectLabelPosition).getId());
        map.put("title", title);
        map.put("qdesc", qdesc);
        map.put("cityCode", cityCode);
        map.put("showTime", timeBuilder.toString());
        map.put("remarks", address);
        map.put("tel",phone);
        // money is the price typed in the form, not the payMoney total.
        map.put("money", price);
        mPresenter.questionRelease(photos, map);
    }

    @Override
    public void commitSuccess(ReleaseQuestionBean data) {
        // qid is kept so deleteDynamic can remove this question if payment cannot start.
        qid = data.getQid();
        // Payment data is requested only after the commit succeeds, so it can be tied to the new
        // qid and the payMoney total.
        mPresenter.getPayInfo(String.valueOf(UserController.getCurrentUserInfo().getUserId()), 1,payMoney,data.getQid());
    }

    @Override
    public void commitFail(String mag) {

    }

    @Override
    public void mineHomeInfoSuccessful(MineHomeInfoBean mineHomeInfoBean) {
        this.mineHomeInfoBean = mineHomeInfoBean;
    }

    @Override
    public void querySysDictSuccess(List<QuerySysDictBean> querySysDictBeanList) {
        this.querySysDictBeanList = querySysDictBeanList;
        if (querySysDictBeanList != null && querySysDictBeanList.size() > 0) {
            Observable.from(querySysDictBeanList).map(new Func1<QuerySysDictBean, String>() {
                                                         @Override
                                                         public String call(QuerySysDictBean querySysDictBean) {
                                                             return querySysDictBean.getName();
                                                         }
                                                     }
            ).toList().subscribe(new Action1<List<String>>() {
                @Override
                public void call(List<String> strings) {
                    classfiyBeanList.addAll(strings);
                }
            });
        }
    }


    @Override
    public void querySysDictFail(String msg) {

    }

    @Override
    public void getPayInfoSuccess(ReleaseQuestionBean data) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        try {
            // data.getValue() must hold a JSON object with the pay fields; optString gives an
            // empty string for any missing key.
            JSONObject json = new JSONObject(data.getValue());
            request.sign = json.optString("sign");
            request.timeStamp = json.optString("timestamp");
            request.nonceStr = json.optString("noncestr");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = json.optString("package");
            request.appId = json.optString("appid");
            boolean state = msgApi.sendReq(request);
            // A false result means the request did not reach the client. The question is deleted,
            // and the tip says either that payment failed or that the client is missing or does
            // not support the API.
            if (!state){
                deleteDynamic();
                if(msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()){
                    tip(getString(R.string.payment_failure));
                }else{
                    tip(getString(R.string.ssdk_wechat_client_inavailable));
                }
            }
        } catch (JSONException e) {
            // A malformed payload only logs the stack trace; the question is not deleted in that
            // case.
            e.printStackTrace();
        }
    }
    private void deleteDynamic() {
        // No question was created yet, so there is nothing to delete.
        if (StringUtils.isEmpty(qid)) {
            return;
        }
        // The delete call's result and any error are both ignored.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).deleteDynamic("1", UserController.getCurrentUserInfo().getUserId(), qid, 2, UIUtils.signStr("dynamicDelete")), new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String s) {

            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }

    /**
     * 隐藏软件盘
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager)mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏软键盘
        if (imm != null) {
            // Without a focused view there is no window token to hide the keyboard from.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
          return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * fstart and fend must satisfy 0 <= fstart <= fend <= str.length(), or setSpan throws. The
     * span does not grow when text is inserted at its edges.
     */
    public void setTextColor(String str, TextView tv, int fstart, int fend, Integer color) {
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new ForegroundColorSpan(color), fstart, fend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(msp);
    }

}
