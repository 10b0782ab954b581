/*
 * Binds rows of a coin transaction history. One adapter shows either income or expenditure wording
 * for every row, chosen by the type given at construction. Each row shows the gold amount
 * formatted by format2Decimals inside the matching string resource, and the creation date
 * reformatted to year-month-day.
 */
package com.obbero.todaynews.minepage.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.util.CommonUtil;
import com.obbero.todaynews.util.TimeFormatUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import todaynews.iseeyou.com.retrofitlib.model.minebean.TransactionRecordBean;

public class TransactionRecordAdapter extends BaseQuickAdapter<TransactionRecordBean, BaseViewHolder> {
    private int type; // 0 收入, 1 支出

    public TransactionRecordAdapter(int layoutResId, @Nullable List<TransactionRecordBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TransactionRecordBean item) {
        String moneyValue ;
        // Any type other than 0 takes the expenditure branch, not just 1.
        if (type == 0) {
            moneyValue= mContext.getResources().getString(R.string.income_value, CommonUtil.format2Decimals(item.getGold()));
        } else {
            moneyValue= mContext.getResources().getString(R.string.expenditure_value, CommonUtil.format2Decimals(item.getGold()));
        }
        helper.setText(R.id.tv_money,moneyValue);
        // The date string is parsed by string2Date, turned into millis and printed as yyyy-MM-dd
        // in the default locale, dropping any time of day; a new formatter is made on each bind.
        helper.setText(R.id.tv_time, TimeFormatUtils.millis2String(TimeFormatUtils.string2Date(item.getCreateDate()).getTime(), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));

    }
}
