/*
 * Loads the fashion tip list from the server on first use and keeps it in a lazily created
 * singleton for later calls. loadFashionTipData sends an asynchronous Retrofit request while the
 * cache is empty. Otherwise it calls FashionTipCallback at once with the cached list. Either way,
 * the result arrives only through the callback.
 */
package com.dortelor.Data.MyData.FashionTipData;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FashionTipRepository implements IFashionTipDataSource {

    private static FashionTipRepository INSTANCE = null;
    /**
     * Cached tips. Starts as an empty list and is swapped only for a non-null list from a
     * successful reply.
     */
    private List<FashionTipViewData.FashionTipDataList> array_fashionTip;

    private FashionTipRepository() {
        array_fashionTip = new ArrayList<>();
    }

    public static FashionTipRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FashionTipRepository();
        }

        return INSTANCE;
    }

    @Override
    public void loadFashionTipData(final FashionTipCallback callback) {

        if (array_fashionTip != null) {
            // Example: a first call that receives 4 tips stores them, and a second call returns
            // those 4 without a request. A reply with 0 tips keeps the cache empty, so the next
            // call asks again.
            if (array_fashionTip.size() == 0) {

                RetrofitClient<IGetFashionData> retrofitClient = new RetrofitClient<>();
                IGetFashionData fashionDataService = retrofitClient.getClient(IGetFashionData.class, DortelorApplication.MAPSSIURL + ":8080");

                Call<FashionTipViewData> call = fashionDataService.getFashionDataList();

                call.enqueue(new Callback<FashionTipViewData>() {
                    @Override
                    public void onResponse(Call<FashionTipViewData> call, Response<FashionTipViewData> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getTipList() != null) {
                                array_fashionTip = response.body().getTipList();
                            }
                        }

                        if (callback != null) {
                            callback.onFashionTipData(array_fashionTip);
                        }
                    }
                    @Override
                    public void onFailure(Call<FashionTipViewData> call, Throwable t) {
                        if (callback != null) {
                            callback.onFashionTipData(array_fashionTip);
                        }
                    }
                });
            } else {
                if(callback != null){
                    callback.onFashionTipData(array_fashionTip);
                }
            }
        }
    }
}
