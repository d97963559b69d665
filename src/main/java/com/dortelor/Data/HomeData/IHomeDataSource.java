/*
 * Contract for the home data loaders. Each load method reports asynchronously through its own
 * callback interface, and getmCachedCodyList returns whatever the last loadTodayCody response
 * stored.
 */
package com.dortelor.Data.HomeData;

import java.util.HashMap;

public interface IHomeDataSource
{
    interface LoadTodayCodyCallBack
    {
        void onTodayCodyLoaded(TodayCodyData cachingData);

        void onDataNotAvailable();
    }
    /**
     * onAlarmSet receives the success code taken from the alarm response body.
     */
    interface SettingAlarmCallback
    {
        void onAlarmSet(int success);
    }

    interface RecommandTagCallback
    {
        void onRecommandTagLoaded(RecommandTagData tagData);
        void onDataNotAvailable();
    }

    interface PopUpCallback
    {
        void onPopUpDataLoaded(PopUpViewData resultViewData);
    }

    void loadPopUp(String user_idx, PopUpCallback callback);
    void loadTodayCody(String user_id, LoadTodayCodyCallBack callBack);
    void settingAlarm(HashMap<String,Object> alarmMap, SettingAlarmCallback callback);
    void loadRecommandTag(RecommandTagCallback callback);
    TodayCodyData getmCachedCodyList();

}
