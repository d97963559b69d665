/*
 * Loads point data from PointRepository and hands it to whichever views were set. start() fetches
 * the totals for the user id and passes them to the activity. getSavingPointData and
 * getUsingPointData fetch list rows and pass them, in order, to the fragment's empty check, the
 * adapter model and the adapter view. The setters must run before these calls, since the callbacks
 * read the fields without null checks.
 */
package com.dortelor.My.Point;

import com.google.common.base.Preconditions;
import com.dortelor.Data.MyData.PointData.IPointDataSource;
import com.dortelor.Data.MyData.PointData.PointRepository;
import com.dortelor.Data.MyData.PointData.PointViewData;

import java.util.List;

public class PointPresenter implements IPointContract.Presenter {

    private PointRepository mPointRepository;

    private IPointAdapterContract.Model adapterModel;

    private IPointAdapterContract.View adapterView;

    private IPointContract.View mPointView;

    private IPointContract.ViewFragment mPointViewFragment;

    /**
     * Set by setParams and used only by the totals request, not by the list requests.
     */
    private String user_id;

    public PointPresenter(PointRepository pointRepository){
        mPointRepository = pointRepository;
    }

    @Override
    public void start() {
        initPage();
    }

    @Override
    public void getSavingPointData() {
        mPointRepository.loadSavingData(new IPointDataSource.PointListCallback() {
            @Override
            public void onPointListDataLoaded(List<PointViewData.PointDataList> array_pointDataList) {
                // The empty check runs first, then the new rows go in, then the list redraws, so
                // the adapter notifies with the data already in place.
                mPointViewFragment.checkNoData(array_pointDataList);
                adapterModel.refreshData(array_pointDataList);
                adapterView.notifyAdapter();
            }
        });
    }

    @Override
    public void getUsingPointData() {
        mPointRepository.loadUsingData(new IPointDataSource.PointListCallback() {
            @Override
            public void onPointListDataLoaded(List<PointViewData.PointDataList> array_pointDataList) {
                mPointViewFragment.checkNoData(array_pointDataList);
                adapterModel.refreshData(array_pointDataList);
                adapterView.notifyAdapter();
            }
        });

    }


    @Override
    public void setView(IPointContract.View view){
        // Preconditions.checkNotNull throws a NullPointerException carrying this message when view
        // is null.
        mPointView = Preconditions.checkNotNull(view,"couponView cannot be null");
    }

    @Override
    public void setViewFragment(IPointContract.ViewFragment view){
        mPointViewFragment = Preconditions.checkNotNull(view,"couponView cannot be null");
    }

    private void initPage(){
        mPointRepository.loadPointData(user_id, new IPointDataSource.PointCallback() {
            @Override
            public void onPointDataLoaded(PointViewData pointViewData) {
                mPointView.showPointData(pointViewData);
            }
        });

    }

    @Override
    public void setParams(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void setAdapterModel(IPointAdapterContract.Model model) {
        adapterModel = model;
    }

    @Override
    public void setAdapterView(IPointAdapterContract.View view) {
        adapterView = view;
    }
}
