/*
 * Wires an AlarmSettingFragment to its inflated layout. The constructor looks up six icon
 * ImageViews and six RelativeLayout rows in source and stores them in the fragment's fields. It
 * gives each row a click listener that calls the matching click method on the fragment. Each row
 * view is also kept in a field of its own so that unbind can later detach its listener. The
 * constructor runs once on the UI thread after the layout exists, and unbind may be called only
 * once after that, because a second call throws.
 */
package com.dortelor.My.Alarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class AlarmSettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private AlarmSettingFragment target;

  /**
   * Row views held only so that unbind can clear the listeners set on them.
   */
  private View view2131232274;
  private View view2131232146;
  private View view2131232205;
  private View view2131232206;
  private View view2131232182;
  private View view2131232289;

  @UiThread
  public AlarmSettingFragment_ViewBinding(final AlarmSettingFragment target, View source) {
    this.target = target;

    // Reused for each row: findRequiredView fetches it untyped so the same object can be cast into
    // the fragment's field and also have a listener attached.
    View view;
    // Required lookups throw IllegalStateException, with the quoted field text in the message, if
    // the id is missing from source or the view has another type.
    target.iv_push = Utils.findRequiredViewAsType(source, R.id.iv_push, "field 'iv_push'", ImageView.class);
    target.iv_benefit = Utils.findRequiredViewAsType(source, R.id.iv_benefit, "field 'iv_benefit'", ImageView.class);
    target.iv_follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'iv_follow'", ImageView.class);
    target.iv_hit = Utils.findRequiredViewAsType(source, R.id.iv_hit, "field 'iv_hit'", ImageView.class);
    target.iv_comment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
    target.iv_sell = Utils.findRequiredViewAsType(source, R.id.iv_sell, "field 'iv_sell'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_push, "field 'rel_push' and method 'clickPush'");
    target.rel_push = Utils.castView(view, R.id.rel_push, "field 'rel_push'", RelativeLayout.class);
    view2131232274 = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap reaches clickPush once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPush();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_benefit, "field 'rel_benefit' and method 'clickBenefit'");
    target.rel_benefit = Utils.castView(view, R.id.rel_benefit, "field 'rel_benefit'", RelativeLayout.class);
    view2131232146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBenefit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_follow, "field 'rel_follow' and method 'clickFollow'");
    target.rel_follow = Utils.castView(view, R.id.rel_follow, "field 'rel_follow'", RelativeLayout.class);
    view2131232205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_hit, "field 'rel_hit' and method 'clickHit'");
    target.rel_hit = Utils.castView(view, R.id.rel_hit, "field 'rel_hit'", RelativeLayout.class);
    view2131232206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_comment, "field 'rel_comment' and method 'clickComment'");
    target.rel_comment = Utils.castView(view, R.id.rel_comment, "field 'rel_comment'", RelativeLayout.class);
    view2131232182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_sell, "field 'rel_sell' and method 'clickSell'");
    target.rel_sell = Utils.castView(view, R.id.rel_sell, "field 'rel_sell'", RelativeLayout.class);
    view2131232289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSell();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingFragment target = this.target;
    // Stops a second unbind before it reaches the row fields, which the first call already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references means the fragment no longer holds its views after unbinding.
    target.iv_push = null;
    target.iv_benefit = null;
    target.iv_follow = null;
    target.iv_hit = null;
    target.iv_comment = null;
    target.iv_sell = null;
    target.rel_push = null;
    target.rel_benefit = null;
    target.rel_follow = null;
    target.rel_hit = null;
    target.rel_comment = null;
    target.rel_sell = null;

    // Removing each listener drops the anonymous listener's reference to the fragment before the
    // held view is forgotten.
    view2131232274.setOnClickListener(null);
    view2131232274 = null;
    view2131232146.setOnClickListener(null);
    view2131232146 = null;
    view2131232205.setOnClickListener(null);
    view2131232205 = null;
    view2131232206.setOnClickListener(null);
    view2131232206 = null;
    view2131232182.setOnClickListener(null);
    view2131232182 = null;
    view2131232289.setOnClickListener(null);
    view2131232289 = null;
  }
}
