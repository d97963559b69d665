/*
 * Callbacks the notice screen supplies for going back and for opening one notice by its URL and
 * title.
 */
package com.dortelor.My.Notice;

import com.dortelor.IBaseClickListener;

public interface INoticeClickListener extends IBaseClickListener {
    void back();

    void clickItem(String str_url, String title);
}
