/*
 * Binds a PindaoManger's views with ButterKnife. The constructor finds a text view and two
 * RecyclerViews under the source view, stores them in the target's fields and sends clicks on the
 * text view to target.onClick. unbind undoes both steps.
 */
package com.obbero.todaynews.homepage.cannelmanger;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obbero.todaynews.R;

public class PindaoManger_ViewBinding implements Unbinder {
  private PindaoManger target;

  private View rightTvView;

  @UiThread
  public PindaoManger_ViewBinding(PindaoManger target) {
    // The one-argument form searches the target's whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PindaoManger_ViewBinding(final PindaoManger target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    // Clicks pass through ButterKnife's debouncing listener before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineRecycleView = Utils.findRequiredViewAsType(source, R.id.mine_recycleView, "field 'mineRecycleView'", RecyclerView.class);
    target.otherRecycleView = Utils.findRequiredViewAsType(source, R.id.other_recycleView, "field 'otherRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PindaoManger target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightTv = null;
    target.mineRecycleView = null;
    target.otherRecycleView = null;

    // rightTvView is kept so its listener can still be removed after the target's fields are
    // nulled.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
  }
}
