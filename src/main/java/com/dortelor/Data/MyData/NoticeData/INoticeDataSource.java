/*
 * Contract for loading notices as a list, returned asynchronously through NoticeCallback.
 */
package com.dortelor.Data.MyData.NoticeData;

import java.util.List;

public interface INoticeDataSource {

    interface NoticeCallback {
        void onNoticeData(List<NoticeViewData.NoticeDataList> arrayList);
    }

    void loadNoticeData(NoticeCallback callback);
}
