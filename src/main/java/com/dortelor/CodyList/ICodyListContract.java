package com.dortelor.CodyList;

import com.dortelor.Data.CodyListData.Cody;
import com.dortelor.Data.CodyListData.InputCodyParam;
import com.dortelor.IBasePresenter;
import com.dortelor.IBaseView;

/**
 * Contract of the cody list screen (CodyListFragment) and its presenter.
 */
public interface ICodyListContract {

    interface view extends IBaseView<Presenter> {
        void showEmptyPage();

        void closeEmptyPage();

        void setLayout(boolean isGrid);

        void setCallBackChannel(LoadIdxCallBack callback);
    }

    interface Presenter extends IBasePresenter {
        /**
         * Also hands this presenter to the view.
         */
        void setListView(view listView);

        void setParams(InputCodyParam params);

        InputCodyParam getInputParam();

        void setCodyAdapterModel(ICodyAdapterContract.Model adapterModel);

        void setCodyAdapterView(ICodyAdapterContract.View adapterView);

        /**
         * forceUpdate reloads from the server; otherwise the loaded list is shown again.
         */
        void loadCodyList(boolean forceUpdate);

        /**
         * Loads the page the params name and appends it.
         */
        void scrollCodyList();

        Cody.CodyList likeCody(String user_id, int position);

        Cody.CodyList clickFollow(String user_id, int position);

        void clickOverflow(String user_idx, int position);

        int getCodyIdx(int position);

        int getCommentCnt(int position);

        String getUserId(int position);
    }

    /**
     * Hands the codi_idx of a chosen cody back to the screen that asked for one.
     */
    interface LoadIdxCallBack {
        void onCodyIdxLoaded(int codyIdx);
    }
}
