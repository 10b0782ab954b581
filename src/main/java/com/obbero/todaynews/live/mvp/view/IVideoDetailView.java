/*
 * Marks the video detail screen's view type, with no members beyond LiveBaseView.
 */
package com.obbero.todaynews.live.mvp.view;

public interface IVideoDetailView extends LiveBaseView {
}
