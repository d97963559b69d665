/*
 * Connects a PointSavingAdapter.Holder to the views of one inflated row and later disconnects it.
 * The constructor looks up each of the six widgets by id inside the row view and stores it in the
 * matching public holder field. Because the lookups are optional, an id absent from the layout
 * leaves that field null instead of throwing. unbind() nulls the same fields and can succeed only
 * once per instance.
 */
package com.dortelor.My.Point;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortelor.R;

public class PointSavingAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), which is how a second unbind() call is detected.
   */
  private PointSavingAdapter.Holder target;

  @UiThread
  public PointSavingAdapter$Holder_ViewBinding(PointSavingAdapter.Holder target, View source) {
    this.target = target;

    target.txt_point = Utils.findOptionalViewAsType(source, R.id.TXT_LIST_POINT_VALUE, "field 'txt_point'", TextView.class);
    target.txt_comment = Utils.findOptionalViewAsType(source, R.id.TXT_LIST_POINT_COMMENT, "field 'txt_comment'", TextView.class);
    target.txt_date = Utils.findOptionalViewAsType(source, R.id.TXT_LIST_POINT_DATE, "field 'txt_date'", TextView.class);
    target.txt_type = Utils.findOptionalViewAsType(source, R.id.TXT_LIST_POINT_STATE, "field 'txt_type'", TextView.class);
    target.txt_title = Utils.findOptionalViewAsType(source, R.id.TXT_LIST_POINT_TITLE, "field 'txt_title'", TextView.class);
    target.img_icon = Utils.findOptionalViewAsType(source, R.id.IMG_LIST_POINT_ICON, "field 'img_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointSavingAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_point = null;
    target.txt_comment = null;
    target.txt_date = null;
    target.txt_type = null;
    target.txt_title = null;
    target.img_icon = null;
  }
}
