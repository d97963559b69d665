/*
 * Binds PointActivity's annotated fields to views in its layout and attaches click listeners that
 * call the activity's click methods. The constructor looks up each view by id and fails if a
 * required view is missing. It keeps each clicked view so that unbind can detach its listener.
 * unbind clears every field and listener and can run only once.
 */
package com.dortelor.My.Point;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class PointActivity_ViewBinding implements Unbinder {
  private PointActivity target;

  /**
   * The kept clickable views are, in order, the saving tab, the using tab, the detail header and
   * the back area; unbind detaches their listeners.
   */
  private View view2131232519;

  private View view2131232532;

  private View view2131231928;

  private View view2131232288;

  @UiThread
  public PointActivity_ViewBinding(PointActivity target) {
    // Given only the activity, lookups start from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointActivity_ViewBinding(final PointActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method, and it appears in the exception thrown when the
    // view is missing or of the wrong type.
    target.ll_detail_page = Utils.findRequiredViewAsType(source, R.id.ll_point_history_detail_page, "field 'll_detail_page'", LinearLayout.class);
    target.iv_point_arrow = Utils.findRequiredViewAsType(source, R.id.img_point_arrow, "field 'iv_point_arrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_saving_list, "field 'tv_saving_list' and method 'clickSavingList'");
    target.tv_saving_list = Utils.castView(view, R.id.tv_saving_list, "field 'tv_saving_list'", TextView.class);
    view2131232519 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap switches tabs or
    // toggles the detail panel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSavingList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_using_list, "field 'tv_using_list' and method 'clickUsingList'");
    target.tv_using_list = Utils.castView(view, R.id.tv_using_list, "field 'tv_using_list'", TextView.class);
    view2131232532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUsingList();
      }
    });
    target.view_saving_list = Utils.findRequiredView(source, R.id.view_saving_list, "field 'view_saving_list'");
    target.view_using_list = Utils.findRequiredView(source, R.id.view_using_list, "field 'view_using_list'");
    target.tv_my_point = Utils.findRequiredViewAsType(source, R.id.tv_my_point, "field 'tv_my_point'", TextView.class);
    target.tv_codi_point = Utils.findRequiredViewAsType(source, R.id.tv_codi_point, "field 'tv_codi_point'", TextView.class);
    target.tv_event_point = Utils.findRequiredViewAsType(source, R.id.tv_event_point, "field 'tv_event_point'", TextView.class);
    target.tv_using_point = Utils.findRequiredViewAsType(source, R.id.tv_using_point, "field 'tv_using_point'", TextView.class);
    // The detail header and the back area have no field in the activity; they are looked up only
    // so they can receive click listeners.
    view = Utils.findRequiredView(source, R.id.ll_point_history_detail, "method 'clickDetailList'");
    view2131231928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDetailList();
      }
    });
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
    PointActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_detail_page = null;
    target.iv_point_arrow = null;
    target.tv_saving_list = null;
    target.tv_using_list = null;
    target.view_saving_list = null;
    target.view_using_list = null;
    target.tv_my_point = null;
    target.tv_codi_point = null;
    target.tv_event_point = null;
    target.tv_using_point = null;

    // Removing the listeners stops clicks from reaching the activity after its views are released.
    view2131232519.setOnClickListener(null);
    view2131232519 = null;
    view2131232532.setOnClickListener(null);
    view2131232532 = null;
    view2131231928.setOnClickListener(null);
    view2131231928 = null;
    view2131232288.setOnClickListener(null);
    view2131232288 = null;
  }
}
