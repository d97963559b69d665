/*
 * Keeps the notice list in a lazily created singleton and fills it from the server only while it
 * is empty. loadNoticeData either queues one asynchronous Retrofit call and answers from its
 * reply, or hands over the cached list at once. The result always comes back via NoticeCallback.
 */
package com.dortelor.Data.MyData.NoticeData;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeRepository implements INoticeDataSource {

    private static NoticeRepository INSTANCE;
    /**
     * Notice cache. Begins empty and takes a new list only when a successful reply carries a
     * non-null one.
     */
    private List<NoticeViewData.NoticeDataList> arrayList;

    private NoticeRepository() {
        arrayList = new ArrayList<>();
    }

    public static NoticeRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NoticeRepository();
        }

        return INSTANCE;
    }


    @Override
    public void loadNoticeData(final NoticeCallback callback) {

        if (arrayList != null) {
            // Emptiness is the only freshness test. Once filled, the list is never refetched,
            // while an empty server result means a fetch on every call.
            if (arrayList.size() == 0) {

                RetrofitClient<IGetNoticeData> retrofitClient = new RetrofitClient<>();
                IGetNoticeData noticeDataService = retrofitClient.getClient(IGetNoticeData.class, DortelorApplication.MAPSSIURL + ":8080");

                Call<NoticeViewData> call = noticeDataService.getNoticeDataList();

                call.enqueue(new Callback<NoticeViewData>() {
                    @Override
                    public void onResponse(Call<NoticeViewData> call, Response<NoticeViewData> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getNoticeList() != null) {
                                arrayList = response.body().getNoticeList();
                            }
                        }

                        if (callback != null) {
                            callback.onNoticeData(arrayList);
                        }
                    }
                    @Override
                    public void onFailure(Call<NoticeViewData> call, Throwable t) {
                        if (callback != null) {
                            // Failures surface as the cached list, which is empty when no load has
                            // yet succeeded.
                            callback.onNoticeData(arrayList);
                        }
                    }
                });
            } else {
                if(callback != null){
                    callback.onNoticeData(arrayList);
                }
            }
        }
    }
}
