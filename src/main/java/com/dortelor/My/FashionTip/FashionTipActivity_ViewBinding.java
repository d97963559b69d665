/*
 * Connects FashionTipActivity's rel_search view to its btnBack method and undoes that connection
 * on unbind. The one-argument constructor searches the window's decor view. findRequiredView fails
 * if the id is missing from the layout. Because unbind clears target, a second unbind call throws
 * IllegalStateException.
 */
package com.dortelor.My.FashionTip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class FashionTipActivity_ViewBinding implements Unbinder {
  private FashionTipActivity target;

  private View relSearchView;

  @UiThread
  public FashionTipActivity_ViewBinding(FashionTipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FashionTipActivity_ViewBinding(final FashionTipActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rel_search, "method 'btnBack'");
    relSearchView = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap does not run btnBack
    // twice.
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
    FashionTipActivity target = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous listener.
    relSearchView.setOnClickListener(null);
    relSearchView = null;
  }
}
