/*
 * Connects SearchActivity's annotated fields and click methods to the views of a layout. The
 * constructor finds each required view by id, casts it to the field's type, and keeps the three
 * clickable views so unbind can detach their listeners. Clicks pass through
 * DebouncingOnClickListener, which suppresses rapid repeat taps. unbind may run only once; it
 * nulls the activity's fields and listeners so the views stop referencing the activity.
 */
package com.dortelor.Search.SearchIntro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

import me.gujun.android.taggroup.TagGroup;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view2131232353;
  private View view2131232309;
  private View view2131232284;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.tag_group = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tag_group'", TagGroup.class);
    target.fl_recent_search = Utils.findRequiredViewAsType(source, R.id.fl_recent_search, "field 'fl_recent_search'", FrameLayout.class);
    // Found once and reused for both the field and its click handler; the description string
    // covers both uses in any error.
    view = Utils.findRequiredView(source, R.id.search_codi, "field 'et_search' and method 'btnEditText'");
    target.et_search = Utils.castView(view, R.id.search_codi, "field 'et_search'", EditText.class);
    view2131232353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnEditText();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.rel_x, "field 'rel_delete_keyword' and method 'btnDelete'");
    target.rel_delete_keyword = Utils.castView(view, R.id.rel_x, "field 'rel_delete_keyword'", RelativeLayout.class);
    view2131232309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDelete();
      }
    });
    target.ll_for_banner = Utils.findRequiredViewAsType(source, R.id.ll_for_banner, "field 'll_for_banner'", LinearLayout.class);
    // This view only carries a click handler and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.rel_right, "method 'btnX'");
    view2131232284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnX();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tag_group = null;
    target.fl_recent_search = null;
    target.et_search = null;
    target.scrollView = null;
    target.rel_delete_keyword = null;
    target.ll_for_banner = null;

    // Detaching listeners drops each anonymous listener's hold on the activity.
    view2131232353.setOnClickListener(null);
    view2131232353 = null;
    view2131232309.setOnClickListener(null);
    view2131232309 = null;
    view2131232284.setOnClickListener(null);
    view2131232284 = null;
  }
}
