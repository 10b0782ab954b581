package com.obbero.todaynews.minepage.model;

import android.support.annotation.DrawableRes;

import com.yalantis.ucrop.entity.LocalMedia;

/**
 * One certification photo slot. An empty path means the slot still shows its placeholder icon.
 */
public class PhotoBean {
    private String path;
    private int icon;
    private LocalMedia localMedia;

    public PhotoBean(String path, @DrawableRes int icon) {
        this.path = path;
        this.icon = icon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIcon() {
        return icon;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }
}
