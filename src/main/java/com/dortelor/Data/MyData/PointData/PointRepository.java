/*
 * Fetches a user's point history and splits its entries into savings and usage by point type.
 * loadPointData stores the reply in the singleton. loadSavingData and loadUsingData then filter
 * that stored reply synchronously into a new list for their callback, so they only reflect data
 * once a load has finished.
 */
package com.dortelor.Data.MyData.PointData;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PointRepository implements IPointDataSource {

    private static PointRepository INSTANCE = null;
    /**
     * Last stored reply. It is an empty PointViewData before any load, the reply body after a
     * successful status, unchanged after an error status, and null after a network failure.
     */
    private PointViewData pointViewData;
    private List<PointViewData.PointDataList> array_pointList;

    private PointRepository() {
        this.pointViewData = new PointViewData();
        this.array_pointList = new ArrayList<>();
    }

    public static PointRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PointRepository();
        }

        return INSTANCE;
    }

    @Override
    public void loadPointData(String user_id, final PointCallback callback) {
        clearData();

        RetrofitClient<IGetPointData> retrofitClient = new RetrofitClient<>();
        IGetPointData pointDataService = retrofitClient.getClient(IGetPointData.class, DortelorApplication.MAPSSIURL + ":8080");

        Call<PointViewData> call = pointDataService.getPointData(user_id);

        call.enqueue(new Callback<PointViewData>() {
            @Override
            public void onResponse(Call<PointViewData> call, Response<PointViewData> response) {
                if (response.isSuccessful()) {
                    pointViewData = response.body();
                }

                if (callback != null) {
                    callback.onPointDataLoaded(pointViewData);
                }
            }
            @Override
            public void onFailure(Call<PointViewData> call, Throwable t) {
                // Setting null here is what makes the two filter methods skip their callbacks
                // until the next successful load.
                pointViewData = null;
                if (callback != null) {
                    callback.onPointDataLoaded(pointViewData);
                }
            }
        });
    }

    @Override
    public void loadSavingData(PointListCallback callback) {
        // With nothing loaded, this returns without calling the callback at all. An empty history
        // reports an empty list.
        if(pointViewData == null){
            return;
        }else{
            // Entries are added by reference, so edits to them also show in pointViewData.
            List<PointViewData.PointDataList> array_pointSavingList = new ArrayList<>();

            // Precondition: the stored reply carries a non-null list_point, and each entry a
            // non-null point_type, since both are dereferenced.
            if(pointViewData.getList_point().size() != 0){
                for(PointViewData.PointDataList pointDataList : pointViewData.getList_point()){
                    String str_type = pointDataList.getPoint_type();
                    // point types counted as savings
                    if(str_type.equals("0") || str_type.equals("2") || str_type.equals("3") || str_type.equals("5") || str_type.equals("6")){
                        // Example: entries typed 0, 1, 5, 99 and 7 put 0 and 5 here. Matching is
                        // exact string equality, so 05 counts for neither list.
                        array_pointSavingList.add(pointDataList);
                    }
                }
            }

            if (callback != null){
                callback.onPointListDataLoaded(array_pointSavingList);
            }
        }
    }

    @Override
    public void loadUsingData(PointListCallback callback) {
        // With nothing loaded, this returns without calling the callback at all. An empty history
        // reports an empty list.
        if(pointViewData == null){
            return;
        }else{
            List<PointViewData.PointDataList> array_pointUsingList = new ArrayList<>();

            if(pointViewData.getList_point().size() != 0){
                for(PointViewData.PointDataList pointDataList : pointViewData.getList_point()){
                    String str_type = pointDataList.getPoint_type();
                    // point types counted as usage
                    if(str_type.equals("1") || str_type.equals("4") || str_type.equals("99")){
                        // No type appears in both sets, so an entry lands in at most one of the
                        // two lists.
                        array_pointUsingList.add(pointDataList);
                    }
                }
            }

            if (callback != null){
                callback.onPointListDataLoaded(array_pointUsingList);
            }
        }
    }

    @Override
    public void clearData() {
        // Clears only array_pointList. pointViewData is left as is, so the filter methods still
        // see the previous reply.
        array_pointList.clear();
    }
}
