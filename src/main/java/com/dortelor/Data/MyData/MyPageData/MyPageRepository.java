/*
 * Fetches a user's my-page data from the server on every call, never from a cache, and reports it
 * through LoadMyPageCallback. The singleton holds only the last stored reply. That reply is what
 * the callback gets back when the server answers with an error status.
 */
package com.dortelor.Data.MyData.MyPageData;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPageRepository implements IMyPageDataSource {

    private static MyPageRepository INSTANCE = null;
    private MyPageViewData myPageViewData;

    private MyPageRepository() {
        myPageViewData = new MyPageViewData();
    }

    public static MyPageRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MyPageRepository();
        }

        return INSTANCE;
    }

    @Override
    public void loadMyPageData(String user_id, final LoadMyPageCallback callback) {
        RetrofitClient<IGetMyPageData> retrofitClient = new RetrofitClient<>();
        IGetMyPageData myPageDataService = retrofitClient.getClient(IGetMyPageData.class, DortelorApplication.MAPSSIURL + ":8080");

        Call<MyPageViewData> call = myPageDataService.getMyPageDataList(user_id);

        call.enqueue(new Callback<MyPageViewData>() {
            @Override
            public void onResponse(Call<MyPageViewData> call, Response<MyPageViewData> response) {
                if (response.isSuccessful()) {
                    // Replaces the stored reply even when it was fetched for a different user_id
                    // than earlier calls.
                    myPageViewData = response.body();
                }

                if (callback != null) {
                    callback.onMyPageLoaded(myPageViewData);
                }
            }
            @Override
            public void onFailure(Call<MyPageViewData> call, Throwable t) {
                if (callback != null) {
                    // Network failure yields null. An error status instead yields the stored
                    // object, which is an empty MyPageViewData before any success.
                    callback.onMyPageLoaded(null);
                }
            }
        });
    }
}
