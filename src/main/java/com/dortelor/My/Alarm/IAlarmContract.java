/*
 * Pairs the alarm screen view, which shows toggle data and a toast, with a presenter started for a
 * user id and sent settings as a map.
 */
package com.dortelor.My.Alarm;

import com.dortelor.Data.HomeData.PopUpViewData;

import java.util.HashMap;

public interface IAlarmContract {
    interface View{
        void showAlarmToggle(PopUpViewData alarmViewData);
        void showToast();
    }

    interface Presenter{
        void start(String user_id);
        void settingAlarm(HashMap<String, Object> params);
    }
}
