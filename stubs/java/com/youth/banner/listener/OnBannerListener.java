// Stand-in for the youth Banner 1.x API (com.youth.banner.listener.OnBannerListener): a click on
// the banner page at position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
