/*
 * Splits the closet adapter into a view role, which also takes the user and origin info, and a
 * model role for list edits.
 */
package com.dortelor.My.Closet;

import com.dortelor.Data.MyData.ClosetData.ClosetViewData;
import com.dortelor.IBaseAdapterView;

import java.util.List;

public interface IClosetAdapterContract {
    interface View extends IBaseAdapterView{
        void setUserInfo(String user_id, String another_id, int from_where);
    }

    interface Model{
        void refreshData(List<ClosetViewData.ClosetDataList> closetDataLists);
        void removeItem(int position);
    }
}
