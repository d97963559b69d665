/*
 * Splits the notice list adapter into two roles: a Model side that takes in the notice list, and a
 * View side that is told to redraw.
 */
package com.dortelor.My.Notice;

import com.dortelor.Data.MyData.NoticeData.NoticeViewData;
import com.dortelor.IBaseAdapterView;

import java.util.List;

public interface INoticeAdapterContract {

    interface View extends IBaseAdapterView {
        void notifyAdapter();
    }

    interface Model {
        void refreshData(List<NoticeViewData.NoticeDataList> arrayNoticeData);
    }
}
