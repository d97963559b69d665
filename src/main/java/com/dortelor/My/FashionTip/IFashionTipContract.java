/*
 * Presenter contract for the tip screen. Both adapter setters are expected to be called before
 * start(), which begins loading data.
 */
package com.dortelor.My.FashionTip;

import com.dortelor.IBasePresenter;

public interface IFashionTipContract {
    interface Presenter extends IBasePresenter {
        void setModelAdapter(IFashionTipAdapterContract.Model modelAdapter);
        void setViewAdapter(IFashionTipAdapterContract.View viewAdapter);
        @Override
        void start();
    }
}
