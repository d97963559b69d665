/*
 * Looks up the views for CouponViewHolder: the constructor finds each view by id in the row and
 * assigns it to the holder's matching field, and unbind clears those fields again. Each lookup is
 * optional, so an absent id yields null. The target is kept until unbind, which can succeed only
 * once.
 */
package com.dortelor.My.Coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortelor.R;

public class CouponViewHolder_ViewBinding implements Unbinder {
  private CouponViewHolder target;

  @UiThread
  public CouponViewHolder_ViewBinding(CouponViewHolder target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view found under that id
    // has a different type.
    target.iv_img_bg = Utils.findOptionalViewAsType(source, R.id.iv_img_bg, "field 'iv_img_bg'", ImageView.class);
    target.iv_img_expire = Utils.findOptionalViewAsType(source, R.id.iv_img_expire, "field 'iv_img_expire'", ImageView.class);
    target.tv_coupon_name = Utils.findOptionalViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
    target.tv_coupon_price = Utils.findOptionalViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", TextView.class);
    target.iv_img_won = Utils.findOptionalViewAsType(source, R.id.iv_img_won, "field 'iv_img_won'", ImageView.class);
    target.tv_coupon_period = Utils.findOptionalViewAsType(source, R.id.tv_coupon_period, "field 'tv_coupon_period'", TextView.class);
    // No cast is needed because the field is a plain View; findViewById returns null when the id
    // is absent.
    target.view_line = source.findViewById(R.id.view_line);
    target.tv_coupon_term = Utils.findOptionalViewAsType(source, R.id.tv_coupon_term, "field 'tv_coupon_term'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the holder's references to the row's views.
    target.iv_img_bg = null;
    target.iv_img_expire = null;
    target.tv_coupon_name = null;
    target.tv_coupon_price = null;
    target.iv_img_won = null;
    target.tv_coupon_period = null;
    target.view_line = null;
    target.tv_coupon_term = null;
  }
}
