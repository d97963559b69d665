/*
 * Retrofit endpoint: an empty POST to /banner/eventList, parsed into EventViewData.
 */
package com.dortelor.Data.MyData.EventData;

import retrofit2.Call;
import retrofit2.http.POST;

interface IGetEventData {

    @POST("/banner/eventList")
    Call<EventViewData> getEventDataList();
}
