/*
 * Retrofit endpoint: an empty POST to /banner/fashiontip, parsed into FashionTipViewData.
 */
package com.dortelor.Data.MyData.FashionTipData;

import retrofit2.Call;
import retrofit2.http.POST;

interface IGetFashionData {

    @POST("/banner/fashiontip")
    Call<FashionTipViewData> getFashionDataList();
}
