/*
 * Home screen contract: the presenter loads the recommended tags and is handed one activity view
 * and three recommendation fragments. It passes RecommandTagData to the activity view as text and
 * to the fragments to build their pages.
 */
package com.dortelor.Home;

import com.dortelor.Data.HomeData.RecommandTagData;
import com.dortelor.IBasePresenter;
import com.dortelor.IBaseView;

public interface IHomeContract {
    interface presenter extends IBasePresenter {
        void loadRecommandTag();
        void setActivityView(activityView view);
        void setUserFragment(recommandFragment view);
        void setStyleFragment(recommandFragment view);
        void setCodyFragment(recommandFragment view);
    }
    interface recommandFragment extends IBaseView<presenter> {
        void initPage(RecommandTagData recommandTagData);
    }
    interface activityView extends IBaseView<presenter> {
        void setRecommandText(RecommandTagData recommandTagData);
    }
}
