package com.obbero.todaynews.util;

/**
 * Bank and card type from the first six digits (BIN) of a card number, for the major banks.
 * Unknown numbers give empty text.
 */
public class BankInfoUtil {

    // BIN, bank name, card type
    private static final String[][] BINS = {
            {"622202", "中国工商银行", "借记卡"},
            {"621226", "中国工商银行", "借记卡"},
            {"622848", "中国农业银行", "借记卡"},
            {"621700", "中国建设银行", "借记卡"},
            {"436742", "中国建设银行", "借记卡"},
            {"436728", "中国建设银行", "信用卡"},
            {"456351", "中国银行", "借记卡"},
            {"621661", "中国银行", "借记卡"},
            {"622588", "招商银行", "借记卡"},
            {"439225", "招商银行", "信用卡"},
            {"622260", "交通银行", "借记卡"},
            {"621799", "中国邮政储蓄银行", "借记卡"},
            {"622188", "中国邮政储蓄银行", "借记卡"},
    };

    private String bankName = "";
    private String cardType = "";

    public BankInfoUtil(String cardNumber) {
        if (cardNumber == null) {
            return;
        }
        for (String[] bin : BINS) {
            if (cardNumber.startsWith(bin[0])) {
                bankName = bin[1];
                cardType = bin[2];
                return;
            }
        }
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }
}
