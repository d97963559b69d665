package com.dortelor.My.Event;

import com.dortelor.IBaseClickListener;

/**
 * Event taps pass the event page's URL and title. back() handles the top bar's back button.
 */
public interface IEventClickListener extends IBaseClickListener {
    void clickEvent(String str_url, String str_title);
}
