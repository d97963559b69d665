/*
 * Binds the Home activity's three recommendation tabs and their underline bars to its fields, and
 * routes each tab tap to the matching click method. The constructor looks up each view by id,
 * casts the tab views to TextView and installs debouncing click listeners. unbind reverses this by
 * nulling the fields and detaching the listeners, after which the binding cannot be reused.
 */
package com.dortelor.Home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class Home_ViewBinding implements Unbinder {
  private Home target;

  private View tab1View;

  private View tab2View;

  private View tab3View;

  @UiThread
  public Home_ViewBinding(Home target) {
    // Binds against the window's decor view, so the layout must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Home_ViewBinding(final Home target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.txt_main_tab1, "field 'recommandTextView1' and method 'clickRecommandStyleTab'");
    target.recommandTextView1 = Utils.castView(view, R.id.txt_main_tab1, "field 'recommandTextView1'", TextView.class);
    tab1View = view;
    // The debouncing listener ignores clicks posted before the current one is handled, so a quick
    // double tap calls the tab method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecommandStyleTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_main_tab2, "field 'recommandTextView2' and method 'clickRecommandCodyTab'");
    target.recommandTextView2 = Utils.castView(view, R.id.txt_main_tab2, "field 'recommandTextView2'", TextView.class);
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecommandCodyTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_main_tab3, "field 'recommandTextView3' and method 'clickRecommandUserTab'");
    target.recommandTextView3 = Utils.castView(view, R.id.txt_main_tab3, "field 'recommandTextView3'", TextView.class);
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecommandUserTab();
      }
    });
    // The bars are kept as plain View fields, so no cast is needed.
    target.recommandBar1 = Utils.findRequiredView(source, R.id.view_tab1, "field 'recommandBar1'");
    target.recommandBar2 = Utils.findRequiredView(source, R.id.view_tab2, "field 'recommandBar2'");
    target.recommandBar3 = Utils.findRequiredView(source, R.id.view_tab3, "field 'recommandBar3'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Home target = this.target;
    // A second unbind fails fast instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recommandTextView1 = null;
    target.recommandTextView2 = null;
    target.recommandTextView3 = null;
    target.recommandBar1 = null;
    target.recommandBar2 = null;
    target.recommandBar3 = null;

    // Listeners are removed through the stored view references, so the tab views stop holding a
    // reference to the target.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
  }
}
