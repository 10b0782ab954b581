/*
 * Loading, error and network-failure display hooks a view offers, on top of the ARequestCallback
 * result methods.
 */
package com.obbero.todaynews.live.mvp.view;

import com.okhttputils.ARequestCallback;

public interface LiveBaseView extends ARequestCallback {
    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);

    void showException(String msg);

    void showNetError();

    void showL();

    void hideL();
}
