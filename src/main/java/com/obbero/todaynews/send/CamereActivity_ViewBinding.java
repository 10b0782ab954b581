/*
 * Binds CamereActivity's jcameraview field to the view with id jcameraview and clears it again in
 * unbind. The one-argument constructor searches from the window's decor view. unbind can run only
 * once.
 */
package com.obbero.todaynews.send;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.obbero.todaynews.R;

public class CamereActivity_ViewBinding implements Unbinder {
  private CamereActivity target;

  @UiThread
  public CamereActivity_ViewBinding(CamereActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CamereActivity_ViewBinding(CamereActivity target, View source) {
    this.target = target;

    target.jcameraview = Utils.findRequiredViewAsType(source, R.id.jcameraview, "field 'jcameraview'", JCameraView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CamereActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jcameraview = null;
  }
}
