/*
 * Connects NewsActivity's annotated fields and click handlers to its layout. The one-argument
 * constructor searches under the window's decor view. The two-argument one finds each view by id,
 * casts it to the field's type and, for clickable views, installs a DebouncingOnClickListener that
 * calls the matching activity method. Views that carry a listener are also kept in fields so
 * unbind can detach them. unbind works once: it clears the target, the bound fields and every
 * listener, and a second call throws IllegalStateException.
 */
package com.dortelor.News.NewsAlram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

public class NewsActivity_ViewBinding implements Unbinder     {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private NewsActivity target;

  /**
   * Views that have listeners, kept only so unbind can remove them.
   */
  private View view2131232292;
  private View view2131232661;
  private View view2131232660;
  private View view2131232142;
  private View view2131232143;
  private View view2131232141;
  private View view2131232144;
  private View view2131231289;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is not
    // in the layout; castView does the same when the view has another type.
    view = Utils.findRequiredView(source, R.id.rel_set, "field 'btnOptionSet' and method 'clickOptionSet'");
    target.btnOptionSet = Utils.castView(view, R.id.rel_set, "field 'btnOptionSet'", RelativeLayout.class);
    view2131232292 = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread has
    // run once more after a click, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOptionSet();
      }
    });
    // Views without click handlers are only assigned and get no stored copy.
    target.botView = Utils.findRequiredView(source, R.id.bottom_bar, "field 'botView'");
    target.tabNoti = Utils.findRequiredView(source, R.id.view_tab_codi, "field 'tabNoti'");
    target.tabChat = Utils.findRequiredView(source, R.id.view_tab_chatting, "field 'tabChat'");
    view = Utils.findRequiredView(source, R.id.txt_main_tab_codi, "field 'txtNoti' and method 'clickNotiList'");
    target.txtNoti = Utils.castView(view, R.id.txt_main_tab_codi, "field 'txtNoti'", TextView.class);
    view2131232661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotiList();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_main_tab_chatting, "field 'txtChat' and method 'clickChatList'");
    target.txtChat = Utils.castView(view, R.id.txt_main_tab_chatting, "field 'txtChat'", TextView.class);
    view2131232660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChatList();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager_news, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rel_bar_home, "method 'clickBtnHome'");
    view2131232142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bar_list, "method 'clickBtnCodyList'");
    view2131232143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnCodyList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bar_codi, "method 'clickBtnDoCody'");
    view2131232141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnDoCody();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bar_my, "method 'clickBtnMyPage'");
    view2131232144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnMyPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_ic_cart, "method 'clickBtnCart'");
    view2131231289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnCart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so any later use of them in the activity
    // fails.
    target.btnOptionSet = null;
    target.botView = null;
    target.tabNoti = null;
    target.tabChat = null;
    target.txtNoti = null;
    target.txtChat = null;
    target.pager = null;

    // Each listener is detached before its reference is dropped, so a click after unbinding cannot
    // reach the cleared target.
    view2131232292.setOnClickListener(null);
    view2131232292 = null;
    view2131232661.setOnClickListener(null);
    view2131232661 = null;
    view2131232660.setOnClickListener(null);
    view2131232660 = null;
    view2131232142.setOnClickListener(null);
    view2131232142 = null;
    view2131232143.setOnClickListener(null);
    view2131232143 = null;
    view2131232141.setOnClickListener(null);
    view2131232141 = null;
    view2131232144.setOnClickListener(null);
    view2131232144 = null;
    view2131231289.setOnClickListener(null);
    view2131231289 = null;
  }
}
