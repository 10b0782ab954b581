/*
 * Binds each saved bank card to a row showing the masked number, the issuing bank name and a card
 * type worked out by BankInfoUtil from the full number.
 */
package com.obbero.todaynews.minepage.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obbero.todaynews.R;
import com.obbero.todaynews.util.BankInfoUtil;

import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.minebean.BankCardBean;

public class BankCardAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {
    public BankCardAdapter(int layoutResId, @Nullable List<BankCardBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        String number = item.getCardNum();
        // Only the last four digits are shown, so "6222021234567890" yields "7890"; a number
        // shorter than four characters would make substring throw.
        helper.setText(R.id.tv_card_number, mContext.getResources().getString(R.string.card_number_value, number.substring(number.length() - 4, number.length())));
        helper.setText(R.id.tv_bank_name, item.getOpenCard());
        helper.setText(R.id.tv_card_type, new BankInfoUtil(item.getCardNum()).getCardType());
    }
}
