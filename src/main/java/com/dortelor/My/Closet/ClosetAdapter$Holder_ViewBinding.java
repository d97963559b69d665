/*
 * Fills a ClosetAdapter.Holder's five views from one inflated row. Every lookup is optional, so a
 * missing id leaves the field null instead of throwing. unbind nulls the same fields and throws if
 * it is called twice.
 */
package com.dortelor.My.Closet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortelor.R;

public class ClosetAdapter$Holder_ViewBinding implements Unbinder {
  private ClosetAdapter.Holder target;

  @UiThread
  public ClosetAdapter$Holder_ViewBinding(ClosetAdapter.Holder target, View source) {
    this.target = target;

    // findOptionalViewAsType still throws if a view is found but is not of the requested type.
    target.tv_item_name = Utils.findOptionalViewAsType(source, R.id.txt_item_name, "field 'tv_item_name'", TextView.class);
    target.tv_item_brand = Utils.findOptionalViewAsType(source, R.id.txt_item_maker, "field 'tv_item_brand'", TextView.class);
    target.iv_item = Utils.findOptionalViewAsType(source, R.id.img_item, "field 'iv_item'", ImageView.class);
    target.iv_x = Utils.findOptionalViewAsType(source, R.id.img_x, "field 'iv_x'", ImageView.class);
    target.iv_check = Utils.findOptionalViewAsType(source, R.id.img_check, "field 'iv_check'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClosetAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent for the null check above.
    this.target = null;

    target.tv_item_name = null;
    target.tv_item_brand = null;
    target.iv_item = null;
    target.iv_x = null;
    target.iv_check = null;
  }
}
