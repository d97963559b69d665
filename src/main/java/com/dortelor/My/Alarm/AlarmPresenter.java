/*
 * Alarm screen presenter: start asks the home repository for pop-up data and hands it to the view
 * to draw the alarm toggle, while settingAlarm sends the given map to the repository and shows a
 * toast when the callback reports 1.
 */
package com.dortelor.My.Alarm;

import com.dortelor.Data.HomeData.HomeRepository;
import com.dortelor.Data.HomeData.IHomeDataSource;
import com.dortelor.Data.HomeData.PopUpViewData;

import java.util.HashMap;

public class AlarmPresenter implements IAlarmContract.Presenter {

    private HomeRepository homeRepository;

    private IAlarmContract.View alarmView;

    public AlarmPresenter(HomeRepository homeRepository, IAlarmContract.View alarmView) {
        this.homeRepository = homeRepository;
        this.alarmView = alarmView;
    }

    @Override
    public void start(String user_idx) {
        initPage(user_idx);
    }

    private void initPage(String user_idx) {
        homeRepository.loadPopUp(user_idx, new IHomeDataSource.PopUpCallback() {
            @Override
            public void onPopUpDataLoaded(PopUpViewData popUpViewData) {
                alarmView.showAlarmToggle(popUpViewData);
            }
        });
    }

    @Override
    public void settingAlarm(HashMap<String, Object> alarmMap) {
        homeRepository.settingAlarm(alarmMap, new IHomeDataSource.SettingAlarmCallback() {
            @Override
            public void onAlarmSet(int success) {
                // Any other result code is ignored, so the view shows nothing when the setting is
                // not applied.
                if (success == 1) {
                    alarmView.showToast();
                }
            }
        });
    }
}
