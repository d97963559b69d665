/*
 * Fills HeadHolder's img_banner from the header view and sets it back to null on unbind.
 */
package com.dortelor.My.Notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortelor.R;

public class NoticeAdapter$HeadHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.HeadHolder target;

  @UiThread
  public NoticeAdapter$HeadHolder_ViewBinding(NoticeAdapter.HeadHolder target, View source) {
    this.target = target;

    // The optional lookup leaves img_banner null instead of throwing when the id is missing.
    // onBindViewHolder dereferences this field, so the view_banner layout needs IMG_BANNER_VIEW.
    target.img_banner = Utils.findOptionalViewAsType(source, R.id.IMG_BANNER_VIEW, "field 'img_banner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the field can still be nulled below; a
    // second unbind throws.
    NoticeAdapter.HeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_banner = null;
  }
}
