/*
 * Fills the five view fields of a FashionTipAdapter.Holder from an inflated item view and clears
 * them again on unbind. Each lookup is optional, so a missing id leaves its field null instead of
 * throwing. onBindViewHolder uses these fields without null checks, so the item layout must
 * contain all five ids. Calling unbind twice throws IllegalStateException because target is nulled
 * the first time.
 */
package com.dortelor.My.FashionTip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortelor.R;

public class FashionTipAdapter$Holder_ViewBinding implements Unbinder {
  private FashionTipAdapter.Holder target;

  @UiThread
  public FashionTipAdapter$Holder_ViewBinding(FashionTipAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup returns null for a missing id and otherwise casts the found view to the given
    // class.
    target.txt_title = Utils.findOptionalViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_date = Utils.findOptionalViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.img_banner = Utils.findOptionalViewAsType(source, R.id.img_banner, "field 'img_banner'", ImageView.class);
    target.img_new = Utils.findOptionalViewAsType(source, R.id.img_new, "field 'img_new'", ImageView.class);
    target.ll_main = Utils.findOptionalViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FashionTipAdapter.Holder target = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.txt_title = null;
    target.txt_date = null;
    target.img_banner = null;
    target.img_new = null;
    target.ll_main = null;
  }
}
