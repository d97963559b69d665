/*
 * Fills the four notice row views of NoticeAdapter.Holder from the row view and sets them back to
 * null on unbind.
 */
package com.dortelor.My.Notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortelor.R;

public class NoticeAdapter$Holder_ViewBinding implements Unbinder {
  private NoticeAdapter.Holder target;

  @UiThread
  public NoticeAdapter$Holder_ViewBinding(NoticeAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup is optional, matching the @Nullable fields, so a missing id leaves its field
    // null instead of throwing. onBindViewHolder uses all four fields, so the view_notice layout
    // needs every one of these ids.
    target.txt_title = Utils.findOptionalViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.txt_date = Utils.findOptionalViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.img_new = Utils.findOptionalViewAsType(source, R.id.img_new, "field 'img_new'", ImageView.class);
    target.ll_main = Utils.findOptionalViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the four fields below can still be
    // nulled; calling unbind a second time throws.
    NoticeAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
    target.txt_date = null;
    target.img_new = null;
    target.ll_main = null;
  }
}
