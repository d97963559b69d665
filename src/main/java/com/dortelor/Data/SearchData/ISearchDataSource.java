/*
 * Contract for search data: reset the cache, load it asynchronously with a callback, and delete
 * one saved keyword by position.
 */
package com.dortelor.Data.SearchData;

public interface ISearchDataSource {

    interface LoadSearchCallBack{
        void onSearchLoaded(SearchViewData mViewData);
    }

    void refreshData();

    void loadSearchData(String user_id, LoadSearchCallBack mCallBack);

    void loadDeleteUserKeyword(String user_id, String keyword, int position);

}
