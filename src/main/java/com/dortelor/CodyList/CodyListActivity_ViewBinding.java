/*
 * Connects CodyListActivity's annotated view fields and click handlers to views found under a
 * source view, and releases them in unbind. The one-argument constructor uses the window's decor
 * view as the source. Each lookup throws if the id is missing or the view has the wrong type. The
 * four bottom-bar views are kept as fields so unbind can clear their listeners, and unbind may run
 * only once.
 */
package com.dortelor.CodyList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class CodyListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CodyListActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the three fields below
   * serve the same purpose.
   */
  private View view2131232142;

  private View view2131232141;

  private View view2131232145;

  private View view2131232144;

  @UiThread
  public CodyListActivity_ViewBinding(CodyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodyListActivity_ViewBinding(final CodyListActivity target, View source) {
    this.target = target;

    View view;
    target.topView = Utils.findRequiredView(source, R.id.b_topView, "field 'topView'");
    target.botView = Utils.findRequiredView(source, R.id.bottom_bar, "field 'botView'");
    target.btnCart = Utils.findRequiredViewAsType(source, R.id.fl_cart, "field 'btnCart'", FrameLayout.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.b_searchCodi_txt, "field 'txtSearch'", EditText.class);
    target.relCart = Utils.findRequiredViewAsType(source, R.id.b_rel_cart, "field 'relCart'", RelativeLayout.class);
    target.txtCart = Utils.findRequiredViewAsType(source, R.id.b_cart_txt, "field 'txtCart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_bar_home, "method 'btnHomeClick'");
    view2131232142 = view;
    // The debouncing listener drops a click that arrives before the previous one has been reset,
    // so a double tap triggers one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bar_codi, "method 'btnCodyClick'");
    view2131232141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCodyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bar_news, "method 'btnNewsClick'");
    view2131232145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNewsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bar_my, "method 'btnMyPageClick'");
    view2131232144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMyPageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodyListActivity target = this.target;
    // A second call throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.botView = null;
    target.btnCart = null;
    target.txtSearch = null;
    target.relCart = null;
    target.txtCart = null;

    // Clearing the listeners removes the views' references to the activity, which the anonymous
    // listeners hold through target.
    view2131232142.setOnClickListener(null);
    view2131232142 = null;
    view2131232141.setOnClickListener(null);
    view2131232141 = null;
    view2131232145.setOnClickListener(null);
    view2131232145 = null;
    view2131232144.setOnClickListener(null);
    view2131232144 = null;
  }
}
