/*
 * Contract for point data: one fetch per user, plus two filtered views of the fetched entries.
 */
package com.dortelor.Data.MyData.PointData;

import com.dortelor.IBaseDataSource;

import java.util.List;

public interface IPointDataSource extends IBaseDataSource {

    interface PointCallback {
        void onPointDataLoaded(PointViewData pointViewData);
    }
    interface PointListCallback {
        void onPointListDataLoaded(List<PointViewData.PointDataList> arrayList);
    }

    void loadPointData(String user_id, PointCallback callback);
    void loadSavingData(PointListCallback callback);
    void loadUsingData(PointListCallback callback);

    /**
     * Redeclared from IBaseDataSource. PointRepository implements it by clearing its list.
     */
    @Override
    void clearData();
}
