/*
 * Connects CodyListFragment to its inflated layout: it assigns the seven view fields and routes
 * taps on five views, the three filter buttons plus the list and grid icons, to the fragment's
 * handlers through DebouncingOnClickListener. The five clickable views are kept in fields so
 * unbind can remove their listeners; unbind then nulls the fragment's view fields and may run only
 * once.
 */
package com.dortelor.CodyList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class CodyListFragment_ViewBinding implements Unbinder {
  private CodyListFragment target;

  /**
   * Held only so unbind can clear the Hot button's listener; the next four fields do the same for
   * New, Follow, the list icon and the grid icon.
   */
  private View view2131231333;

  private View view2131231335;

  private View view2131231332;

  private View view2131231866;

  private View view2131231599;

  @UiThread
  public CodyListFragment_ViewBinding(final CodyListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error naming the described field or method when the id is missing
    // from the layout; the AsType and castView forms also check the widget class.
    target.filterView = Utils.findRequiredView(source, R.id.codi_filterview, "field 'filterView'");
    target.gridView = Utils.findRequiredViewAsType(source, R.id.codi_grid, "field 'gridView'", GridView.class);
    target.recycleListView = Utils.findRequiredViewAsType(source, R.id.codi_list, "field 'recycleListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_hot, "field 'btnHot' and method 'btnHotClick'");
    target.btnHot = Utils.castView(view, R.id.btn_hot, "field 'btnHot'", Button.class);
    view2131231333 = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a quick double tap runs btnHotClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnHotClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new, "field 'btnNew' and method 'btnNewClick'");
    target.btnNew = Utils.castView(view, R.id.btn_new, "field 'btnNew'", Button.class);
    view2131231335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'btnFollowClick'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", Button.class);
    view2131231332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFollowClick();
      }
    });
    target.nolistView = Utils.findRequiredView(source, R.id.view_nolist, "field 'nolistView'");
    // The list and grid icons get no field here; the fragment looks them up again in onCreateView.
    view = Utils.findRequiredView(source, R.id.list_go, "method 'btnListClick'");
    view2131231866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.grid_go, "method 'btnGridClick'");
    view2131231599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnGridClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CodyListFragment target = this.target;
    // target is cleared before anything else, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterView = null;
    target.gridView = null;
    target.recycleListView = null;
    target.btnHot = null;
    target.btnNew = null;
    target.btnFollow = null;
    target.nolistView = null;

    view2131231333.setOnClickListener(null);
    view2131231333 = null;
    view2131231335.setOnClickListener(null);
    view2131231335 = null;
    view2131231332.setOnClickListener(null);
    view2131231332 = null;
    view2131231866.setOnClickListener(null);
    view2131231866 = null;
    view2131231599.setOnClickListener(null);
    view2131231599 = null;
  }
}
