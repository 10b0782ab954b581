/*
 * Binds PreviewVideoActivity's two player fields and its back button, and undoes all three in
 * unbind. The one-argument constructor searches from the window decor view. A debouncing listener
 * forwards back-button clicks to target.onClick. The button view is kept so that unbind can remove
 * that listener later.
 */
package com.obbero.todaynews.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbero.todaynews.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class PreviewVideoActivity_ViewBinding implements Unbinder {
  private PreviewVideoActivity target;

  private View ivBackView;

  @UiThread
  public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewVideoActivity_ViewBinding(final PreviewVideoActivity target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'mVideoView'", VideoView.class);
    target.standard = Utils.findRequiredViewAsType(source, R.id.standard, "field 'standard'", JCVideoPlayerStandard.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Keeping the view lets unbind reach the same button without searching again.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every debounced click on iv_back goes to the activity's onClick with the clicked view.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewVideoActivity target = this.target;
    // target is null after the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.standard = null;

    // Removing the listener stops the button's listener from holding on to the old target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
