/*
 * Presenter role for the notice screen: it is given the adapter's model and view, then start loads
 * data into them.
 */
package com.dortelor.My.Notice;

import com.dortelor.IBasePresenter;

public interface INoticeContract {
    interface Presenter extends IBasePresenter {
        void start();

        void setNoticeAdapterModel(INoticeAdapterContract.Model model);

        void setNoticeAdapterView(INoticeAdapterContract.View view);
    }
}
