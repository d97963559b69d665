/*
 * Two roles filled by one keyword-list adapter: taking in new user keywords, and redrawing after
 * they change.
 */
package com.dortelor.Search.SearchIntro;

import com.dortelor.Data.SearchData.SearchViewData;

import java.util.List;

public interface ISearchAdapterContract {
    interface View{
        void notifyAdapter();
    }
    interface Model{
        void refreshData(List<SearchViewData.UserKeyword> userKeywords);
    }
}
