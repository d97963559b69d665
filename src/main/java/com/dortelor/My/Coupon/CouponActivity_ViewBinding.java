/*
 * Wires CouponActivity's views and tap handlers from the layout and undoes that wiring on unbind.
 * The one-argument constructor binds against the window's decor view, so setContentView must
 * already have run. Each required lookup throws if its id is missing, and the three clickable
 * views are kept so unbind can detach their listeners.
 */
package com.dortelor.My.Coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View view2131232534;

  private View view2131232503;

  private View view2131232137;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    View view;
    // The usable-coupon tab is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_valid_coupon, "field 'tv_valid_coupon' and method 'btnValid'");
    target.tv_valid_coupon = Utils.castView(view, R.id.tv_valid_coupon, "field 'tv_valid_coupon'", TextView.class);
    view2131232534 = view;
    // The debouncing listener suppresses a rapid second tap, so one double tap does not run
    // btnValid twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnValid();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invalid_coupon, "field 'tv_invalid_coupon' and method 'btnInvalid'");
    target.tv_invalid_coupon = Utils.castView(view, R.id.tv_invalid_coupon, "field 'tv_invalid_coupon'", TextView.class);
    view2131232503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnInvalid();
      }
    });
    target.view_valid_coupon = Utils.findRequiredView(source, R.id.view_valid_coupon, "field 'view_valid_coupon'");
    target.view_invalid_coupon = Utils.findRequiredView(source, R.id.view_invalid_coupon, "field 'view_invalid_coupon'");
    target.vp_coupon = Utils.findRequiredViewAsType(source, R.id.vp_coupon, "field 'vp_coupon'", ViewPager.class);
    // The back control is only a click target, so no field receives it.
    view = Utils.findRequiredView(source, R.id.rel_back, "method 'btnBack'");
    view2131232137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_valid_coupon = null;
    target.tv_invalid_coupon = null;
    target.view_valid_coupon = null;
    target.view_invalid_coupon = null;
    target.vp_coupon = null;

    // Listeners are removed so the detached views no longer call into the activity.
    view2131232534.setOnClickListener(null);
    view2131232534 = null;
    view2131232503.setOnClickListener(null);
    view2131232503 = null;
    view2131232137.setOnClickListener(null);
    view2131232137 = null;
  }
}
