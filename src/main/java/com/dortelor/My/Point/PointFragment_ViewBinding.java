/*
 * Binds PointFragment's list view and empty-message view from the fragment's inflated layout, and
 * throws if either is missing. unbind nulls both views and throws if called a second time.
 */
package com.dortelor.My.Point;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortelor.R;

public class PointFragment_ViewBinding implements Unbinder {
  private PointFragment target;

  /**
   * The source must be the inflated fragment view, as passed to ButterKnife.bind in onCreateView.
   */
  @UiThread
  public PointFragment_ViewBinding(PointFragment target, View source) {
    this.target = target;

    target.rv_point = Utils.findRequiredViewAsType(source, R.id.rv_point, "field 'rv_point'", RecyclerView.class);
    target.view_nolist = Utils.findRequiredView(source, R.id.view_nolist, "field 'view_nolist'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PointFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_point = null;
    target.view_nolist = null;
  }
}
