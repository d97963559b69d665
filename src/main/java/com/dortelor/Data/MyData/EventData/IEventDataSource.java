/*
 * Contract for loading the event list, delivered asynchronously through LoadEventCallback.
 */
package com.dortelor.Data.MyData.EventData;

import java.util.List;

public interface IEventDataSource {

    interface LoadEventCallback {
        void onEventLoaded(List<EventViewData.EventDataList> arrayList);
    }

    void loadEventData(LoadEventCallback callback);
}
