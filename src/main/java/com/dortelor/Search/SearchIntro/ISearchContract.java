/*
 * Presenter and view roles for the search intro screen. The activity gives the presenter a user id
 * and both adapter roles, then starts it. The view side receives hot keywords and banners.
 */
package com.dortelor.Search.SearchIntro;

import com.dortelor.Data.SearchData.SearchViewData;
import com.dortelor.IBasePresenter;

import java.util.List;

public interface ISearchContract {
    interface Presenter extends IBasePresenter {
        /**
         * SearchActivity calls start last, after setParam and both adapter setters.
         */
        @Override
        void start();

        void setSearchAdapterModel(ISearchAdapterContract.Model searchAdapterModel);
        void setSearchAdapterView(ISearchAdapterContract.View searchAdapterView);
        void setParam(String user_id);
        void deleteUserKeyword(String keyword, int position);
        void clearData();

    }

    interface view {
        void showHotKeyword(List<String> topKeywords);
        void showBanner(List<SearchViewData.Banner> bannersList);
    }
}
