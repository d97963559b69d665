/*
 * Binds the fragment's code input, empty-state layout and register button to the given root view,
 * and on unbind clears those fields and the button's listener. Lookups throw if an id is missing
 * from the layout, and calling unbind twice throws.
 */
package com.dortelor.My.Coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class CouponFragment_ViewBinding implements Unbinder {
  private CouponFragment target;

  private View view2131232518;

  @UiThread
  public CouponFragment_ViewBinding(final CouponFragment target, View source) {
    this.target = target;

    View view;
    target.et_coupon_num = Utils.findRequiredViewAsType(source, R.id.et_coupon_num, "field 'et_coupon_num'", EditText.class);
    target.rel_no_coupon = Utils.findRequiredViewAsType(source, R.id.rel_no_coupon, "field 'rel_no_coupon'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_register_coupon, "method 'btnRegister'");
    view2131232518 = view;
    // Taps reach btnRegister through a debouncing listener, so a quick double tap does not send
    // the code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_coupon_num = null;
    target.rel_no_coupon = null;

    view2131232518.setOnClickListener(null);
    view2131232518 = null;
  }
}
