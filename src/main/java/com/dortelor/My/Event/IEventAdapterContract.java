package com.dortelor.My.Event;

import com.dortelor.Data.MyData.EventData.EventViewData;
import com.dortelor.IBaseAdapterView;

import java.util.List;

/**
 * EventAdapter implements both halves: Model takes the list, View redraws it.
 */
public interface IEventAdapterContract {
    interface Model {
        void refreshData(List<EventViewData.EventDataList> arrayList);
    }

    interface View extends IBaseAdapterView {
    }
}
