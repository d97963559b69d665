/*
 * Fetches recommended tag data from an injected data source and fans it out to the home activity
 * and up to three recommendation fragments. Views are registered through the setters before
 * loadRecommandTag is called. Any view still null when the callback arrives is skipped, and a
 * failed load leaves every view unchanged.
 */
package com.dortelor.Home;

import com.dortelor.Data.HomeData.IHomeDataSource;
import com.dortelor.Data.HomeData.RecommandTagData;

public class HomePresenter implements IHomeContract.presenter {

    private IHomeDataSource dataSource;

    private IHomeContract.activityView activityView;
    private IHomeContract.recommandFragment styleFragment;
    private IHomeContract.recommandFragment codyFragment;
    private IHomeContract.recommandFragment userFragment;

    public HomePresenter(IHomeDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void start() {

    }

    @Override
    public void setActivityView(IHomeContract.activityView activityView) {
        this.activityView = activityView;
    }

    @Override
    public void setStyleFragment(IHomeContract.recommandFragment fragment) {
        this.styleFragment = fragment;
    }

    @Override
    public void setCodyFragment(IHomeContract.recommandFragment fragment) {
        this.codyFragment = fragment;
    }

    @Override
    public void setUserFragment(IHomeContract.recommandFragment fragment) {
        this.userFragment = fragment;
    }

    @Override
    public void loadRecommandTag() {
        dataSource.loadRecommandTag(new IHomeDataSource.RecommandTagCallback() {
            @Override
            public void onRecommandTagLoaded(RecommandTagData recommandTagData) {
                // The same data object goes to every registered view. Each null check lets a view
                // be registered later or not at all.
                if(activityView != null) activityView.setRecommandText(recommandTagData);
                if(styleFragment != null) styleFragment.initPage(recommandTagData);
                if(codyFragment != null) codyFragment.initPage(recommandTagData);
                if(userFragment != null) userFragment.initPage(recommandTagData);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }
}
