/*
 * Declares the two roles a point-list adapter plays: Model takes a new list of point rows, View
 * redraws the list.
 */
package com.dortelor.My.Point;

import com.dortelor.Data.MyData.PointData.PointViewData;
import com.dortelor.IBaseAdapterView;

import java.util.List;

public interface IPointAdapterContract {
    interface View extends IBaseAdapterView{
        @Override
        void notifyAdapter();
    }

    interface Model{
        void refreshData(List<PointViewData.PointDataList> array_pointDataList);
    }
}
