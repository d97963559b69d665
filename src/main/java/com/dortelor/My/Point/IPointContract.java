/*
 * Contract between the point screen's presenter and its views: the activity shows the point
 * totals, the list fragment shows or hides its empty-list message, and the adapters take the rows.
 * The presenter needs its views, user id and adapters set before it loads anything.
 */
package com.dortelor.My.Point;

import com.dortelor.Data.MyData.PointData.PointViewData;

import java.util.List;

public interface IPointContract {

    interface View {
        void showPointData(PointViewData pointViewData);

    }


    interface Presenter {
        void start();

        void getSavingPointData();

        void getUsingPointData();

        void setView(View view);

        void setViewFragment(ViewFragment viewFragment);

        void setParams(String user_id);

        void setAdapterModel(IPointAdapterContract.Model adapterModel);

        void setAdapterView(IPointAdapterContract.View adapterView);
    }

    interface ViewFragment{

        void checkNoData(List<PointViewData.PointDataList> array_pointData);
    }
}
