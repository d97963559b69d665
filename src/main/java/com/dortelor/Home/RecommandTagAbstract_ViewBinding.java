/*
 * Binds twelve views from a recommendation layout into the fields of a RecommandTagAbstract, and
 * later releases them. The constructor looks up four RelativeLayout rows, four ImageViews and four
 * TextViews by id under the given root view and stores each one in the target. unbind clears the
 * same fields. unbind must run after the constructor, and only once.
 */
package com.dortelor.Home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortelor.R;

public class RecommandTagAbstract_ViewBinding implements Unbinder {
  /**
   * Holds the target only until unbind; null afterwards marks the binding as cleared.
   */
  private RecommandTagAbstract target;

  @UiThread
  public RecommandTagAbstract_ViewBinding(RecommandTagAbstract target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing under source or the view has
    // another type. A layout without all twelve ids therefore cannot be bound.
    target.rel_rec1 = Utils.findRequiredViewAsType(source, R.id.rel_rec1, "field 'rel_rec1'", RelativeLayout.class);
    target.rel_rec2 = Utils.findRequiredViewAsType(source, R.id.rel_rec2, "field 'rel_rec2'", RelativeLayout.class);
    target.rel_rec3 = Utils.findRequiredViewAsType(source, R.id.rel_rec3, "field 'rel_rec3'", RelativeLayout.class);
    target.rel_rec4 = Utils.findRequiredViewAsType(source, R.id.rel_rec4, "field 'rel_rec4'", RelativeLayout.class);
    target.img_rec1 = Utils.findRequiredViewAsType(source, R.id.img_rec1, "field 'img_rec1'", ImageView.class);
    target.img_rec2 = Utils.findRequiredViewAsType(source, R.id.img_rec2, "field 'img_rec2'", ImageView.class);
    target.img_rec3 = Utils.findRequiredViewAsType(source, R.id.img_rec3, "field 'img_rec3'", ImageView.class);
    target.img_rec4 = Utils.findRequiredViewAsType(source, R.id.img_rec4, "field 'img_rec4'", ImageView.class);
    target.txt_rec1 = Utils.findRequiredViewAsType(source, R.id.txt_rec1, "field 'txt_rec1'", TextView.class);
    target.txt_rec2 = Utils.findRequiredViewAsType(source, R.id.txt_rec2, "field 'txt_rec2'", TextView.class);
    target.txt_rec3 = Utils.findRequiredViewAsType(source, R.id.txt_rec3, "field 'txt_rec3'", TextView.class);
    target.txt_rec4 = Utils.findRequiredViewAsType(source, R.id.txt_rec4, "field 'txt_rec4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommandTagAbstract target = this.target;
    // A second call finds target already null and throws, because the reference is cleared right
    // below before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rel_rec1 = null;
    target.rel_rec2 = null;
    target.rel_rec3 = null;
    target.rel_rec4 = null;
    target.img_rec1 = null;
    target.img_rec2 = null;
    target.img_rec3 = null;
    target.img_rec4 = null;
    target.txt_rec1 = null;
    target.txt_rec2 = null;
    target.txt_rec3 = null;
    target.txt_rec4 = null;
  }
}
