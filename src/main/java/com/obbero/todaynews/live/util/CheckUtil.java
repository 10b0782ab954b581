/*
 * Form checks for login and registration input. Each method tests one value, shows a toast
 * describing the first problem it finds, and returns a boolean. Every method returns true on
 * success except checkPasswordIsSame, whose true means failure, so callers must read that one the
 * other way round.
 */
package com.obbero.todaynews.live.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.github.cytetec.library.utils.ToastUtils;

public class CheckUtil {

    /**
     * @param context
     * @param content 验证手机号码或邮箱是否输入正确
     * @return
     */
    public static boolean checkMobileOrEmail(Context context, String content) {
        if (StringUtils.isEmpty(content)) {
            ToastUtils.toast(context, "请输入手机号");
            return false;
        } else if (!StringUtils.isPhoneNumber(content) && !StringUtils.isEmail(content)) {
            ToastUtils.toast(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * @param context
     * @param mobile  验证手机号码是否输入正确
     * @return
     */
    public static boolean checkMobile(Context context, String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.toast(context, "手机号码不能为空");
            return false;
        } else if (!StringUtils.isPhoneNumber(mobile)) {
            ToastUtils.toast(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * @param context
     * @param password 验证密码是否输入正确
     * @return
     */
    public static boolean checkPassword(Context context, String password) {
        if (StringUtils.isEmpty(password)) {
            ToastUtils.toast(context, "密码不能为空");
            return false;
        } else if (password.length() < 6 || password.length() > 12) {
            ToastUtils.toast(context, "密码必须在6-12之间");
            return false;
        }
        return true;
    }


    /**
     * @param context
     * @param code    验证验证码是否输入正确
     * @return
     */
    public static boolean checkCode(Context context, String code) {
        // Only null or zero length fails. A code made of spaces passes, and neither format nor
        // length is checked.
        if (code == null || code.length() == 0) {
            ToastUtils.toast(context, "请输入验证码");
            return false;
        }
        return true;
    }


    /**
     * @param context
     * @param password
     * @param passwordMore 验证两次密码是否一致
     * @return 为空或不一致时返回 true，一致时返回 false
     */
    public static boolean checkPasswordIsSame(Context context, String password, String passwordMore) {
        // TextUtils.isEmpty treats null as empty, so a null in either field takes this branch
        // rather than throwing.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordMore)) {
            ToastUtils.toast(context, "密码不能为空");
            return true;
        } else if (!password.equals(passwordMore)) {
            ToastUtils.toast(context, "两次的密码输入不一致");
            return true;
        } else {
            return false;
        }
    }


    /**
     * @param context
     * @param checkBox 验证协议是否勾选
     * @return
     */
    public static boolean checkAgreeProtocol(Context context, CheckBox checkBox) {
        // checkBox must not be null; the toast appears only when it is unchecked.
        if (checkBox.isChecked()) {
            return true;
        } else {
            ToastUtils.toast(context, "请勾选同意服务条款");
            return false;
        }
    }
}
