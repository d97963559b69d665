/*
 * Sets NewsNotiListFragment's two view fields from views found by id in the inflated layout, and
 * nulls them on unbind.
 */
package com.dortelor.News.NewsAlram;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortelor.R;

public class NewsNotiListFragment_ViewBinding implements Unbinder {
  private NewsNotiListFragment target;

  @UiThread
  public NewsNotiListFragment_ViewBinding(NewsNotiListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout, naming the field in the message.
    target.noListView = Utils.findRequiredView(source, R.id.view_nolist, "field 'noListView'");
    target.notiListView = Utils.findRequiredViewAsType(source, R.id.alram_list, "field 'notiListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsNotiListFragment target = this.target;
    // A second unbind throws, because target is nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noListView = null;
    target.notiListView = null;
  }
}
