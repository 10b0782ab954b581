/*
 * Connects BigHeadActivity's bigHead field to the ImageView with id big_head and clears that
 * reference again on unbind.
 */
package com.obbero.todaynews.minepage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbero.todaynews.R;

public class BigHeadActivity_ViewBinding implements Unbinder {
  private BigHeadActivity target;

  @UiThread
  public BigHeadActivity_ViewBinding(BigHeadActivity target) {
    // Without an explicit root view, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigHeadActivity_ViewBinding(BigHeadActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no big_head view of type ImageView.
    target.bigHead = Utils.findRequiredViewAsType(source, R.id.big_head, "field 'bigHead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigHeadActivity target = this.target;
    // A second unbind throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigHead = null;
  }
}
