/*
 * Caches search data in one shared SearchViewData and talks to the server through the two Retrofit
 * interfaces. The single instance comes from getInstance; loadSearchData replaces the cache when
 * the server answers, and loadDeleteUserKeyword edits the cache before sending the delete request.
 */
package com.dortelor.Data.SearchData;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchRepository implements ISearchDataSource {

    private static SearchRepository INSTANCE = null;
    private SearchViewData mViewData;

    private SearchRepository() {
        mViewData = new SearchViewData();
    }

    public static SearchRepository getInstance(){
        if(INSTANCE == null){
            INSTANCE = new SearchRepository();
        }

        return INSTANCE;
    }

    public List<SearchViewData.UserKeyword> getmCachedUserKeyword(){
        return mViewData.getUser_keyword();
    }

    @Override
    public void refreshData() {
        if(mViewData.getUser_keyword() != null){
            // Clears in place rather than replacing, so a list a caller got from
            // getmCachedUserKeyword is emptied too.
            mViewData.getUser_keyword().clear();
        }
        if(mViewData.getBannerInfos() != null){
            mViewData.getBannerInfos().clear();
        }
        if(mViewData.getTop6_keyword() != null){
            mViewData.getTop6_keyword().clear();
        }
    }

    @Override
    public void loadSearchData(String user_id, final LoadSearchCallBack mCallBack) {
        RetrofitClient<IGetSearchData> retrofitClient = new RetrofitClient<>();
        IGetSearchData loader = retrofitClient.getClient(IGetSearchData.class, DortelorApplication.MAPSSIURL + ":8080");
        // Sends os as the fixed value A; a new client is built on each call.
        Call<SearchViewData> call = loader.getSearchDataList(user_id, "A");
        call.enqueue(new Callback<SearchViewData>() {
            @Override
            public void onResponse(Call<SearchViewData> call, Response<SearchViewData> response) {
                // Only a successful, non-null body replaces the cache; on an error status the
                // callback still runs with the previous data.
                if(response.isSuccessful() && response.body() != null){
                    mViewData = response.body();
                }
                if(mCallBack != null){
                    mCallBack.onSearchLoaded(mViewData);
                }
            }

            // A network failure is ignored and the callback is never called, so a caller waiting
            // on it gets no signal.
            @Override
            public void onFailure(Call<SearchViewData> call, Throwable t) {
            }
        });
    }

    @Override
    public void loadDeleteUserKeyword(String user_id, String keyword, int position) {
        // Removes from the cache before the request and ignores the server's answer, so position
        // must index the loaded list; a null list or an out-of-range position throws here before
        // any request is sent.
        mViewData.getUser_keyword().remove(position);
        RetrofitClient<IRemoveKeyword> retrofitClient = new RetrofitClient<>();
        IRemoveKeyword loader = retrofitClient.getClient(IRemoveKeyword.class, DortelorApplication.MAPSSIURL + ":8080");
        Call<DeleteKeyword> call = loader.getDeleteKeyword(user_id, keyword);
        call.enqueue(new Callback<DeleteKeyword>() {
            @Override
            public void onResponse(Call<DeleteKeyword> call, Response<DeleteKeyword> response) {
            }

            @Override
            public void onFailure(Call<DeleteKeyword> call, Throwable t) {
            }
        });
    }
}
