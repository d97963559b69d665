/*
 * Pairs the my-page presenter and view: the activity gives the presenter a user id with setParams
 * before calling start, and the presenter hands the loaded MyPageViewData back through
 * showMyPageData.
 */
package com.dortelor.My.MyPage;

import com.dortelor.Data.MyData.MyPageData.MyPageViewData;
import com.dortelor.IBasePresenter;

public interface IMyPageContract
{
    interface Presenter extends IBasePresenter
    {
        void setParams(String userId);
        void start();
    }

    interface View
    {
        void showMyPageData(MyPageViewData myPageViewData);
    }
}
