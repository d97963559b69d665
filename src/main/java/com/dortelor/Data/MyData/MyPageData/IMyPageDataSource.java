/*
 * Contract for loading one user's my-page data, returned through LoadMyPageCallback.
 */
package com.dortelor.Data.MyData.MyPageData;

public interface IMyPageDataSource {

    interface LoadMyPageCallback {
        void onMyPageLoaded(MyPageViewData myPageViewData);
    }

    void loadMyPageData(String user_id, LoadMyPageCallback callback);
}
