/*
 * Drives the search intro screen. It loads a user's search data from the repository and sends it
 * to two places: the recent-keyword list, through a separate adapter model and adapter view, and
 * the screen view, which shows hot keywords and a banner. Call setParam and both adapter setters
 * before start or deleteUserKeyword, because those calls read the fields directly.
 */
package com.dortelor.Search.SearchIntro;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.dortelor.Data.SearchData.ISearchDataSource;
import com.dortelor.Data.SearchData.SearchRepository;
import com.dortelor.Data.SearchData.SearchViewData;

public class SearchPresenter implements ISearchContract.Presenter {

    private final SearchRepository mSearchRepository;

    private ISearchContract.view mSearchView;

    private ISearchAdapterContract.Model mSearchAdapterModel;
    private ISearchAdapterContract.View mSearchAdapterView;

    private String user_id;

    public SearchPresenter(@NonNull SearchRepository mSearchRepository,
                            @NonNull ISearchContract.view mSearchView) {
        // Both constructor arguments fail fast with a NullPointerException here, unlike the user
        // id and adapter parts, which are set later without checks.
        this.mSearchRepository = Preconditions.checkNotNull(mSearchRepository, "searchRepository cannot be null");

        this.mSearchView = Preconditions.checkNotNull(mSearchView, "searchView cannot be null");

    }

    @Override
    public void start() {
        initPage();
    }

    @Override
    public void setParam(String userid) {
        this.user_id = userid;
    }

    @Override
    public void deleteUserKeyword(String keyword, int position) {
        mSearchRepository.loadDeleteUserKeyword(user_id, keyword, position);
        // After the delete call, the list is refilled from the repository's cached keywords rather
        // than by removing the row locally, and only then is the adapter told to redraw.
        mSearchAdapterModel.refreshData(mSearchRepository.getmCachedUserKeyword());
        mSearchAdapterView.notifyAdapter();
    }

    @Override
    public void clearData() {
        mSearchRepository.refreshData();
    }

    @Override
    public void setSearchAdapterModel(ISearchAdapterContract.Model adapterModel) {
        this.mSearchAdapterModel = adapterModel;

    }

    @Override
    public void setSearchAdapterView(ISearchAdapterContract.View adapterView) {
        this.mSearchAdapterView = adapterView;
    }

    private void initPage() {
        // The callback fills the keyword list before the view's hot keywords and banner, and only
        // a success callback is supplied here.
        mSearchRepository.loadSearchData(user_id, new ISearchDataSource.LoadSearchCallBack() {
            @Override
            public void onSearchLoaded(SearchViewData searchViewData) {

                mSearchAdapterModel.refreshData(searchViewData.getUser_keyword());
                mSearchAdapterView.notifyAdapter();
                mSearchView.showHotKeyword(searchViewData.getTop6_keyword());
                mSearchView.showBanner(searchViewData.getBannerInfos());


            }
        });
    }
}
