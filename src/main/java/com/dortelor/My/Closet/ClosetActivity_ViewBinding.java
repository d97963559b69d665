/*
 * Binds a ClosetActivity to its views. The list and the empty-state view go into the activity's
 * fields, and the rel_search view gets a debounced listener that calls clickBack.
 */
package com.dortelor.My.Closet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class ClosetActivity_ViewBinding implements Unbinder {
  private ClosetActivity target;

  private View view2131232288;

  @UiThread
  public ClosetActivity_ViewBinding(ClosetActivity target) {
    // The single-argument form searches the window's decor view, so it can only find the views
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClosetActivity_ViewBinding(final ClosetActivity target, View source) {
    this.target = target;

    View view;
    target.rv_closet = Utils.findRequiredViewAsType(source, R.id.rv_closet, "field 'rv_closet'", RecyclerView.class);
    // Required lookups throw IllegalStateException if an id is absent from source.
    target.view_nolist = Utils.findRequiredView(source, R.id.view_nolist, "field 'view_nolist'");
    view = Utils.findRequiredView(source, R.id.rel_search, "method 'clickBack'");
    view2131232288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClosetActivity target = this.target;
    // A second unbind throws here instead of failing on the cleared view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_closet = null;
    target.view_nolist = null;

    view2131232288.setOnClickListener(null);
    view2131232288 = null;
  }
}
