/*
 * Sets NewsChatListFragment's two view fields from views found by id in the inflated layout, and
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

public class NewsChatListFragment_ViewBinding implements Unbinder {
  private NewsChatListFragment target;

  @UiThread
  public NewsChatListFragment_ViewBinding(NewsChatListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout, naming the field in the message.
    target.noListView = Utils.findRequiredView(source, R.id.view_nolist, "field 'noListView'");
    target.chatListView = Utils.findRequiredViewAsType(source, R.id.news_list, "field 'chatListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsChatListFragment target = this.target;
    // A second unbind throws, because target is nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noListView = null;
    target.chatListView = null;
  }
}
