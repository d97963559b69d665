/*
 * Event screen presenter contract: it is given the adapter's Model half, which takes the event
 * list, and its View half, which redraws it.
 */
package com.dortelor.My.Event;

import com.dortelor.IBasePresenter;

public interface IEventContract {
    interface Presenter extends IBasePresenter {
        void setModelAdapter(IEventAdapterContract.Model modelAdapter);
        void setViewAdapter(IEventAdapterContract.View viewAdapter);
    }
}
