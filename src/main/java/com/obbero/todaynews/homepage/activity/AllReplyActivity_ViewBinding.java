/*
 * Binds each annotated view field of AllReplyActivity to the view with the matching id under a
 * root view, and sets them all back to null on unbind. findRequiredViewAsType throws when an id is
 * missing or the view has another type, so a layout change shows up at bind time.
 */
package com.obbero.todaynews.homepage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbero.todaynews.R;

public class AllReplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to detect a second call.
   */
  private AllReplyActivity target;

  @UiThread
  public AllReplyActivity_ViewBinding(AllReplyActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllReplyActivity_ViewBinding(AllReplyActivity target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvreplyCnt = Utils.findRequiredViewAsType(source, R.id.tvreplyCnt, "field 'tvreplyCnt'", TextView.class);
    target.rvRemen = Utils.findRequiredViewAsType(source, R.id.rv_remen, "field 'rvRemen'", RecyclerView.class);
    target.rvAll = Utils.findRequiredViewAsType(source, R.id.rv_all, "field 'rvAll'", RecyclerView.class);
    // The EditText field editcomment is bound to the id textView, so renaming either side needs
    // the other kept in step.
    target.editcomment = Utils.findRequiredViewAsType(source, R.id.textView, "field 'editcomment'", EditText.class);
    target.ivHuifu = Utils.findRequiredViewAsType(source, R.id.iv_huifu, "field 'ivHuifu'", ImageView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.tvHotComment = Utils.findRequiredViewAsType(source, R.id.tv_hot_comment, "field 'tvHotComment'", TextView.class);
    target.tvAllComment = Utils.findRequiredViewAsType(source, R.id.tv_all_comment, "field 'tvAllComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllReplyActivity target = this.target;
    // A second unbind fails with IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later call hits the check
    // above.
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvLikeCount = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvreplyCnt = null;
    target.rvRemen = null;
    target.rvAll = null;
    target.editcomment = null;
    target.ivHuifu = null;
    target.tvPublish = null;
    target.tvHotComment = null;
    target.tvAllComment = null;
  }
}
