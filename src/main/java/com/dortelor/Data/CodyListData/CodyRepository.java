/*
 * Holds a list of Cody.CodyList items and fills it with pages fetched from the server's /codi/list
 * endpoint through Retrofit. getCody returns the in-memory list unless refreshCodyList has marked
 * it for reload, while loadCodyListItem always fetches and appends. likeCody, clickFollow and
 * clickOverflow take a position in that cached list. They change the item in place and start a
 * background request, and a like or follow can also send a push.
 */
package com.dortelor.Data.CodyListData;

import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.dortelor.Api.CommonAPI;
import com.dortelor.Api.LoadDeleteCody;
import com.dortelor.Api.LoadFollow;
import com.dortelor.Api.LoadLikeCnt;
import com.dortelor.Api.PushParam;
import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CodyRepository implements ICodyDataSource {

    /**
     * Each getInstance call replaces this with a new repository, so a caller only sees the cache
     * of the instance it was handed.
     */
    private static CodyRepository INSTANCE = null;

    private List<Cody.CodyList> mCachedCodyList = new ArrayList<>();

    /**
     * When true, getCody fetches from the server instead of returning the cache. It starts false,
     * refreshCodyList sets it, and a successful fetch clears it.
     */
    boolean mCacheIsUse = false;

    private CodyRepository() {}

    public static CodyRepository getInstance() {
        INSTANCE = new CodyRepository();
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    public List<Cody.CodyList> getmCachedCodyList() {
        return mCachedCodyList;
    }

    @Override
    public void refreshCodyList() {
        mCacheIsUse = true;
        mCachedCodyList.clear();
    }

    @Override
    public void getCody(@NonNull InputCodyParam params, @NonNull LoadCodyListCallBack callback) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(params);

        // On a new instance the flag is false, so this returns the still-empty list without a
        // request until refreshCodyList has run.
        if (mCachedCodyList != null && mCacheIsUse == false) {
            callback.onCodyListLoaded(mCachedCodyList);
            return;
        }

        getCodyListFromAPI(params, callback);
    }

    @Override
    public void loadCodyListItem(@NonNull InputCodyParam params, @NonNull LoadCodyListCallBack callBack) {
        getCodyListFromAPI(params, callBack);
    }

    @Override
    public Cody.CodyList likeCody(String user_id, int position) {
        // position must be a valid index into the cached list, or get throws
        // IndexOutOfBoundsException.
        Cody.CodyList codyItem = mCachedCodyList.get(position);
        // A user who likes their own item gets null back, and nothing is changed or sent.
        if (!user_id.trim().equals(codyItem.getUser_id())) {
            // N becomes Y with the count plus one and a push of type L to the owner; Y becomes N
            // with the count minus one and no push. Any other value leaves the item as it was, but
            // the count request still goes out.
            if (codyItem.getIs_like().equals("N")) {
                codyItem.setIs_like("Y");
                codyItem.setCodi_like(codyItem.getCodi_like()+1);

                PushParam param = new PushParam();
                param.setUser_id(user_id);
                param.setAnother_id(codyItem.getUser_id());
                param.setCodi_idx(String.valueOf(codyItem.getCodi_idx()));
                param.setType("L");
                CommonAPI.getInstance().sendPush(param);
            }
            else if (codyItem.getIs_like().equals("Y")) {
                codyItem.setIs_like("N");
                codyItem.setCodi_like(codyItem.getCodi_like()-1);
            }
            new LoadLikeCnt().execute(user_id, String.valueOf(codyItem.getCodi_idx()));
            return codyItem;
        }
        return null;
    }

    @Override
    public Cody.CodyList clickFollow(String user_id, int position) {
        Cody.CodyList codyItem = mCachedCodyList.get(position);
        // Same toggle as likes, but with no own-item check; only N to Y sends a push, of type F.
        // The follow request carries the owner's user_idx.
        if (codyItem.getIs_follow().equals("N")) {
            codyItem.setIs_follow("Y");

            PushParam param = new PushParam();
            param.setUser_id(user_id);
            param.setAnother_id(codyItem.getUser_id());
            param.setCodi_idx(String.valueOf(codyItem.getCodi_idx()));
            param.setType("F");
            CommonAPI.getInstance().sendPush(param);
        }
        else if (codyItem.getIs_follow().equals("Y")) {
            codyItem.setIs_follow("N");
        }
        new LoadFollow().execute(user_id, String.valueOf(codyItem.getUser_idx()));
        return codyItem;
    }

    @Override
    public void clickOverflow(String user_idx, int position) {
        Cody.CodyList codyItem = mCachedCodyList.get(position);
        // Only the owner deletes: user_idx must parse as an int, or parseInt throws
        // NumberFormatException, and a non-owner call does nothing. The item leaves the local list
        // as soon as the delete request is started.
        if (codyItem.getUser_idx() == Integer.parseInt(user_idx)) {
            new LoadDeleteCody().execute(user_idx, String.valueOf(codyItem.getCodi_idx()));
            mCachedCodyList.remove(codyItem);
        }
    }

    private void getCodyListFromAPI(InputCodyParam params, @NonNull final LoadCodyListCallBack callback) {
        // Optional fields join the query only when set: null strings are left out, and limit and
        // page are sent only when above 0. Default parameters with user_idx 7 give
        // user_idx=7&page=1, since limit defaults to -1 and page to 1.
        Map<String, String> data = new HashMap<>();
        data.put("user_idx", params.getmUser_idx());
        if (params.getmOther_idx() != null)
            data.put("other_idx", params.getmOther_idx());
        if (params.getmSearch_value() != null)
            data.put("search_value", params.getmSearch_value());
        if (params.getmType() != null)
            data.put("type", params.getmType());
        if (params.getmOrder() != null)
            data.put("order", params.getmOrder());
        if (params.getmLimit() > 0)
            data.put("limit", String.valueOf(params.getmLimit()));
        if (params.getmPage_cnt() > 0)
            data.put("page", String.valueOf(params.getmPage_cnt()));
        if (params.getmTerm() != null)
            data.put("term", params.getmTerm());

        RetrofitClient<IGetCodyData> client = new RetrofitClient<>();
        IGetCodyData loader = client.getClient(IGetCodyData.class, DortelorApplication.MAPSSIURL + ":3000");
        Call<Cody> call = loader.getCodyList(data);
        call.enqueue(new Callback<Cody>() {
            @Override
            public void onResponse(Call<Cody> call, Response<Cody> response) {
                if (response.isSuccessful()) {
                    // A successful response clears the reload flag and appends the returned items,
                    // so repeated calls extend the list. Callbacks receive the same list object
                    // that the repository keeps.
                    mCacheIsUse = false;
                    if (mCachedCodyList != null) {
                        for (Cody.CodyList codyItem : response.body().getCodis()) {
                            mCachedCodyList.add(codyItem);
                        }
                    }
                    callback.onCodyListLoaded(mCachedCodyList);
                } else {
                    // Both an unsuccessful response and a network failure end in
                    // onDataNotAvailable, and the cache stays as it was.
                    callback.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<Cody> call, Throwable t) {
                t.printStackTrace();
                callback.onDataNotAvailable();
            }
        });
    }
}
