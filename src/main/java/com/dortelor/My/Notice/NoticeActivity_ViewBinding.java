/*
 * Wires NoticeActivity's rel_search view to btnBack when the binding is built, and removes that
 * link in unbind.
 */
package com.dortelor.My.Notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  private View view2131232288;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if rel_search is absent; the message names the btnBack method the view feeds.
    view = Utils.findRequiredView(source, R.id.rel_search, "method 'btnBack'");
    view2131232288 = view;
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
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the view's reference back to the activity.
    view2131232288.setOnClickListener(null);
    view2131232288 = null;
  }
}
