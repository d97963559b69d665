/*
 * Pairs a view that displays a list of closet entries with a presenter that takes input
 * parameters, loads and pages closet data, deletes an entry by its index and adapter position, and
 * drives a list adapter's model and view.
 */
package com.dortelor.My.Closet;

import com.dortelor.Data.MyData.ClosetData.ClosetViewData;
import com.dortelor.Data.MyData.ClosetData.InputClosetParam;
import com.dortelor.IBasePresenter;

import java.util.List;

public interface IClosetContract {

    interface View{
        void showClosetList(List<ClosetViewData.ClosetDataList> closetList);
    }
    interface  Presenter extends IBasePresenter {
        void start();
        void loadClosetData();
        int getClosetCnt();
        int getPageCnt();
        void setParams(InputClosetParam params);
        void deleteItem(String closetIdx, int position);
        void setAdapterModel(IClosetAdapterContract.Model model);
        void setAdapterView(IClosetAdapterContract.View view);
    }
}
