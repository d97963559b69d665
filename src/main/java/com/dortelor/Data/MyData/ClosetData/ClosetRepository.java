/*
 * Loads closet items page by page from /user/storage on port 8080 and deletes single items through
 * /user/storage_delete. Loaded pages accumulate in one list, which each callback receives,
 * getClosetCnt measures and clearData empties. getInstance builds a new repository on every call,
 * so callers must keep the same instance across pages.
 */
package com.dortelor.Data.MyData.ClosetData;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClosetRepository implements IClosetDataSource
{
    /**
     * Grows with each loaded page and is not trimmed by deletions. The callback gets this same
     * list object, not a copy.
     */
    private List<ClosetViewData.ClosetDataList> array_closetDataLists = new ArrayList<>();

    private ClosetRepository(){}

    public static ClosetRepository getInstance()
    {
        return new ClosetRepository();
    }

    @Override
    public void loadClosetData(InputClosetParam params, ClosetCallback callback)
    {
        if(callback==null)
            throw new NullPointerException("CallBack is Null");

        RetrofitClient<IGetClosetData> client = new RetrofitClient<>();
        IGetClosetData loader = client.getClient(IGetClosetData.class, DortelorApplication.MAPSSIURL+":8080");
        // The page number is sent as a decimal string, so page_cnt 2 becomes "2".
        Call<ClosetViewData> call =  loader.getClosetData(params.getUser_id(),params.getAnother_id(),String.valueOf(params.getPage_cnt()));
        call.enqueue(new Callback<ClosetViewData>()
        {
            @Override
            public void onResponse(Call<ClosetViewData> call, Response<ClosetViewData> response)
            {
                if (response.isSuccessful())
                {
                    // Pages append to the list: if page 1 returns 10 items and page 2 returns 8,
                    // the second callback receives all 18 and getClosetCnt returns 18. Call
                    // clearData before reloading from the first page.
                    if(response.body().getStorage_list()!=null)
                        array_closetDataLists.addAll(response.body().getStorage_list());

                    callback.onClosetDataLoad(array_closetDataLists);

                }
            }

            @Override
            public void onFailure(Call<ClosetViewData> call, Throwable t)
            {

            }
        });
    }

    @Override
    public void deleteClosetItem(InputClosetParam params, ItemDeleteCallback callback)
    {
        // Deletion goes ahead only when user_id equals another_id; a null user_id throws
        // NullPointerException here.
        if(!params.getUser_id().equals(params.getAnother_id()))
            throw new IllegalArgumentException("UserId is Not Equals!");
        if(callback==null)
            throw new NullPointerException("CallBack is Null!");


        RetrofitClient<IRemoveItem> client =  new RetrofitClient<>();
        IRemoveItem loader = client.getClient(IRemoveItem.class, DortelorApplication.MAPSSIURL+":8080");

        Call<ClosetItemRemove> call = loader.getRemoveItem(params.getUser_id(),params.getAnother_id(),params.getItem_idx());
        call.enqueue(new Callback<ClosetItemRemove>()
        {
            @Override
            public void onResponse(Call<ClosetItemRemove> call, Response<ClosetItemRemove> response)
            {
                if(response.isSuccessful())
                {
                    // This reports success only; the item stays in the local list until clearData
                    // runs and the list is reloaded.
                    callback.deleteItem();
                }
            }

            @Override
            public void onFailure(Call<ClosetItemRemove> call, Throwable t)
            {

            }
        });
    }

    @Override
    public int getClosetCnt()
    {
        return (array_closetDataLists != null)? array_closetDataLists.size() : 0;
    }

    @Override
    public void clearData()
    {
        if(array_closetDataLists!=null)
            array_closetDataLists.clear();
    }

}
