/*
 * Retrofit endpoint: an empty POST to /banner/notice, parsed into NoticeViewData.
 */
package com.dortelor.Data.MyData.NoticeData;

import retrofit2.Call;
import retrofit2.http.POST;

interface IGetNoticeData {

    @POST("/banner/notice")
    Call<NoticeViewData> getNoticeDataList();
}
