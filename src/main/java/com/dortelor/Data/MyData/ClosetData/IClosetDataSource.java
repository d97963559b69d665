/*
 * Contract for closet loading and deletion with results delivered through callbacks. The @Override
 * on clearData requires IBaseDataSource to declare it, and it is redeclared here.
 */
package com.dortelor.Data.MyData.ClosetData;

import com.dortelor.IBaseDataSource;

import java.util.List;

public interface IClosetDataSource extends IBaseDataSource
{
    interface ClosetCallback
    {
        void onClosetDataLoad(List<ClosetViewData.ClosetDataList> closetDataLists);
    }

    interface ItemDeleteCallback
    {
        void deleteItem();
    }

    void loadClosetData(InputClosetParam params, ClosetCallback callback);
    void deleteClosetItem(InputClosetParam params, ItemDeleteCallback callback);
    int getClosetCnt();

    @Override
    void clearData();
}
