package com.obbero.todaynews.homepage.bean;

import android.support.annotation.DrawableRes;

import com.obbero.todaynews.homepage.customView.ShareEnum;

/**
 * One cell of the share dialog: label, icon and the action it reports.
 */
public class ShareBean {
    private String title;
    private int icon;
    private ShareEnum shareEnum;

    public ShareBean(String title, @DrawableRes int icon, ShareEnum shareEnum) {
        this.title = title;
        this.icon = icon;
        this.shareEnum = shareEnum;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public ShareEnum getShareEnum() {
        return shareEnum;
    }
}
