/*
 * Connects a MyPageActivity to its layout by looking up views, storing some of them in the
 * activity's fields and attaching click listeners that forward taps to the activity's handler
 * methods. The constructor does all of this in one pass. Each clickable view is also kept in one
 * of this binder's view... fields so that unbind() can later detach its listener and drop the
 * reference. The layout must already be on screen when the binder is built, because every lookup
 * is required and fails for an absent id. unbind() reverses the work and may run only once per
 * binder.
 */
package com.dortelor.My.MyPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortelor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyPageActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set once in the constructor and cleared by unbind(), whose
   * null check uses it to detect a second call.
   */
  private MyPageActivity target;

  /**
   * Each view... field below holds one view that was given a click listener, so unbind() can
   * remove it. The thirty fields pair one-to-one with the thirty listener blocks in the
   * constructor and the thirty clearing pairs in unbind().
   */
  private View view2131231447;

  private View view2131232230;

  private View view2131232142;

  private View view2131232143;

  private View view2131232141;

  private View view2131232145;

  private View view2131232215;

  private View view2131231442;

  private View view2131231443;

  private View view2131231444;

  private View view2131231445;

  private View view2131231446;

  private View view2131231663;

  private View view2131232293;

  private View view2131231289;

  private View view2131232239;

  private View view2131231450;

  private View view2131231884;

  private View view2131232243;

  private View view2131232157;

  private View view2131232160;

  private View view2131232282;

  private View view2131232195;

  private View view2131232242;

  private View view2131232200;

  private View view2131232202;

  private View view2131232276;

  private View view2131232203;

  private View view2131232154;

  private View view2131232303;

  /**
   * Binds against the window's decor view, so each id is searched across the whole activity
   * window. The content view must already be set, or the first required lookup throws.
   */
  @UiThread
  public MyPageActivity_ViewBinding(MyPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs the lookups in the order written against source. If an id is missing, or a typed lookup
   * finds a view of another class, the library throws. Fields assigned before that point stay set
   * on the target and later ones stay unassigned.
   */
  @UiThread
  public MyPageActivity_ViewBinding(final MyPageActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs a listener, whether or not it is also
    // stored on the activity.
    View view;
    // Field-only lookups: these views are stored on the activity with no listener, so unbind()
    // only nulls them. The quoted text is used only in the error message when the view is absent.
    target.view_top = Utils.findRequiredView(source, R.id.d_topView, "field 'view_top'");
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.TXT_NAVI_USER_POINT, "field 'tv_point'", TextView.class);
    target.paywaiting_num = Utils.findRequiredViewAsType(source, R.id.paywaiting_num, "field 'paywaiting_num'", TextView.class);
    target.payfinish_num = Utils.findRequiredViewAsType(source, R.id.payfinish_num, "field 'payfinish_num'", TextView.class);
    target.postpre_num = Utils.findRequiredViewAsType(source, R.id.postpre_num, "field 'postpre_num'", TextView.class);
    target.posting_num = Utils.findRequiredViewAsType(source, R.id.posting_num, "field 'posting_num'", TextView.class);
    target.postfinish_num = Utils.findRequiredViewAsType(source, R.id.postfinish_num, "field 'postfinish_num'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    // The profile image is both a field and a click target. It is found once as a plain View and
    // cast to CircleImageView for the field, while the untyped reference is kept for the listener
    // and for unbind().
    view = Utils.findRequiredView(source, R.id.d_myPhoto_img, "field 'civ_profile' and method 'clickMyProfile'");
    target.civ_profile = Utils.castView(view, R.id.d_myPhoto_img, "field 'civ_profile'", CircleImageView.class);
    view2131231447 = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind() replaces the listener with null. The debouncing base class keeps quick repeat taps
    // from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyProfile();
      }
    });
    // The log-out row follows the same find, cast, store and listen sequence as the profile image.
    view = Utils.findRequiredView(source, R.id.rel_log_out, "field 'rel_log_out' and method 'clickLogOut'");
    target.rel_log_out = Utils.castView(view, R.id.rel_log_out, "field 'rel_log_out'", RelativeLayout.class);
    view2131232230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogOut();
      }
    });
    // The log-in row is only stored and gets no listener, so it has no view... field and unbind()
    // just nulls it on the activity.
    target.rel_log_in = Utils.findRequiredViewAsType(source, R.id.rel_log_in, "field 'rel_log_in'", RelativeLayout.class);
    // From here on, each view is a click target only. It is found as a plain View, recorded in its
    // view... field and given a listener that calls one no-argument handler on the activity.
    view = Utils.findRequiredView(source, R.id.rel_bar_home, "method 'clickHome'");
    view2131232142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bar_list, "method 'clickCodyList'");
    view2131232143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCodyList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bar_codi, "method 'clickCodyMake'");
    view2131232141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCodyMake();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bar_news, "method 'clickNews'");
    view2131232145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_infoExchange, "method 'clickExchangeInfo'");
    view2131232215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExchangeInfo();
      }
    });
    // d_flow1 through d_flow5 are five separate click targets, each forwarding to its own handler.
    view = Utils.findRequiredView(source, R.id.d_flow1, "method 'clickPayWating'");
    view2131231442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPayWating();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_flow2, "method 'clickPayFinishing'");
    view2131231443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPayFinishing();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_flow3, "method 'clickPostPre'");
    view2131231444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPostPre();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_flow4, "method 'clickPosting'");
    view2131231445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPosting();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_flow5, "method 'clickPostFinishing'");
    view2131231446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPostFinishing();
      }
    });
    // ic_setting and rel_setting both call btnSettingClick, so either view triggers the same
    // action. Each still needs its own listener and field so that both get cleared.
    view = Utils.findRequiredView(source, R.id.ic_setting, "method 'btnSettingClick'");
    view2131231663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_setting, "method 'btnSettingClick'");
    view2131232293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_ic_cart, "method 'btnCartClick'");
    view2131231289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCartClick();
      }
    });
    // This is a second route to clickMyProfile, alongside the profile image bound earlier, so
    // tapping the row or the image gives the same result.
    view = Utils.findRequiredView(source, R.id.rel_myProfile, "method 'clickMyProfile'");
    view2131232239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_pf_point, "method 'clickPoint'");
    view2131231450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'clickCoupon'");
    view2131231884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_orderList, "method 'clickOrderList'");
    view2131232243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOrderList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_buyList, "method 'clickBuyList'");
    view2131232157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuyList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_cancelList, "method 'clickCancelList'");
    view2131232160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_recentList, "method 'clickRecentList'");
    view2131232282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecentList();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_creditCard, "method 'clickCreditCardManage'");
    view2131232195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreditCardManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_notice, "method 'clickNotice'");
    view2131232242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_event, "method 'clickEvent'");
    view2131232200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_faq, "method 'clickFaq'");
    view2131232202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFaq();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_question, "method 'clickCS'");
    view2131232276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCS();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_fashionTip, "method 'clickFashionTip'");
    view2131232203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFashionTip();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_brandList, "method 'clickBrandStore'");
    view2131232154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBrandStore();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_tutorial, "method 'clickTutorial'");
    view2131232303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTutorial();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPageActivity target = this.target;
    // Clearing this.target right after the check means a second call finds null and throws, so
    // callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the eleven fields the constructor set on the activity, including civ_profile
    // and rel_log_out, whose listeners are removed below.
    target.view_top = null;
    target.tv_point = null;
    target.paywaiting_num = null;
    target.payfinish_num = null;
    target.postpre_num = null;
    target.posting_num = null;
    target.postfinish_num = null;
    target.tv_coupon = null;
    target.civ_profile = null;
    target.rel_log_out = null;
    target.rel_log_in = null;

    // Each listener is removed before its view reference is dropped. The listener holds target, so
    // leaving it set would keep the activity reachable from any view that outlives the binding.
    // None of these fields is null here, because a binder exists only if its constructor assigned
    // all of them without throwing.
    view2131231447.setOnClickListener(null);
    view2131231447 = null;
    view2131232230.setOnClickListener(null);
    view2131232230 = null;
    view2131232142.setOnClickListener(null);
    view2131232142 = null;
    view2131232143.setOnClickListener(null);
    view2131232143 = null;
    view2131232141.setOnClickListener(null);
    view2131232141 = null;
    view2131232145.setOnClickListener(null);
    view2131232145 = null;
    view2131232215.setOnClickListener(null);
    view2131232215 = null;
    view2131231442.setOnClickListener(null);
    view2131231442 = null;
    view2131231443.setOnClickListener(null);
    view2131231443 = null;
    view2131231444.setOnClickListener(null);
    view2131231444 = null;
    view2131231445.setOnClickListener(null);
    view2131231445 = null;
    view2131231446.setOnClickListener(null);
    view2131231446 = null;
    view2131231663.setOnClickListener(null);
    view2131231663 = null;
    view2131232293.setOnClickListener(null);
    view2131232293 = null;
    view2131231289.setOnClickListener(null);
    view2131231289 = null;
    view2131232239.setOnClickListener(null);
    view2131232239 = null;
    view2131231450.setOnClickListener(null);
    view2131231450 = null;
    view2131231884.setOnClickListener(null);
    view2131231884 = null;
    view2131232243.setOnClickListener(null);
    view2131232243 = null;
    view2131232157.setOnClickListener(null);
    view2131232157 = null;
    view2131232160.setOnClickListener(null);
    view2131232160 = null;
    view2131232282.setOnClickListener(null);
    view2131232282 = null;
    view2131232195.setOnClickListener(null);
    view2131232195 = null;
    view2131232242.setOnClickListener(null);
    view2131232242 = null;
    view2131232200.setOnClickListener(null);
    view2131232200 = null;
    view2131232202.setOnClickListener(null);
    view2131232202 = null;
    view2131232276.setOnClickListener(null);
    view2131232276 = null;
    view2131232203.setOnClickListener(null);
    view2131232203 = null;
    view2131232154.setOnClickListener(null);
    view2131232154 = null;
    view2131232303.setOnClickListener(null);
    view2131232303 = null;
  }
}
