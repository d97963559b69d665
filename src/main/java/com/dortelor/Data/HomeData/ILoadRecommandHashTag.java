/*
 * Retrofit endpoint that sends a POST with no body to fetch recommended hashtags.
 */
package com.dortelor.Data.HomeData;

import retrofit2.Call;
import retrofit2.http.POST;

interface ILoadRecommandHashTag
{
    @POST("/hashtag/recommend")
    Call<RecommandTagData> loadRecommandTag();
}
