package com.dortelor.Data.HomeData;

/**
 * Body of PUT/POST /optin: success (1 = the settings were stored) and message, the same shape
 * as the GET answer without data.
 */
public class AlarmSettingData extends PopUpViewData {
}
