/*
 * Fetches the home screen's data through Retrofit from the MAPSSIURL host. Port 8080 serves
 * today's cody and the recommended tags, and port 3000 serves the pop-up data and alarm settings
 * at /optin. Each load method builds a client, enqueues the call and answers through a callback
 * from IHomeDataSource, so results arrive asynchronously on later turns. One shared instance
 * caches the last cody list, tag data and pop-up data in fields that later calls and the getters
 * read. destroyInstance drops that instance, so the next getInstance starts with empty caches.
 */
package com.dortelor.Data.HomeData;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeRepository implements IHomeDataSource
{
    /**
     * Created lazily by getInstance on first use and handed to every later caller until
     * destroyInstance sets it back to null.
     */
    private static HomeRepository INSTANCE = null;
    /**
     * Holds the last body from loadTodayCody, or null before any response arrives;
     * getmCachedCodyList returns it.
     */
    private TodayCodyData mCachedCodyList;
    private RecommandTagData recommandTagData;
    boolean mCacheIsUse = false;

    private HomeRepository(){}
    /**
     * Starts as an empty object so loadPopUp can still hand its callback a non-null value when the
     * first request fails. Only a successful response with a non-null body replaces it.
     */
    private PopUpViewData popUpViewData = new PopUpViewData();

    public static HomeRepository getInstance()
    {
        if(INSTANCE==null)
            INSTANCE= new HomeRepository();
        return INSTANCE;
    }

    public static void destroyInstance()
    {
        INSTANCE = null;
    }

    @Override
    public TodayCodyData getmCachedCodyList()
    {
        return mCachedCodyList;
    }

    public RecommandTagData getRecommandTagData()
    {
        return recommandTagData;
    }


    @Override
    public void loadTodayCody(String user_id, LoadTodayCodyCallBack callBack)
    {
        // A null user id sends no request and never calls the callback.
        if(user_id!=null)
        {
            Map<String, String> data = new HashMap<>();
            data.put("user_id", user_id);
            RetrofitClient<ILoadTodayCody> client = new RetrofitClient<>();
            ILoadTodayCody loader = client.getClient(ILoadTodayCody.class, DortelorApplication.MAPSSIURL+":8080");
            Call<TodayCodyData> call = loader.loadTodayCody(data);
            call.enqueue(new Callback<TodayCodyData>()
            {
                @Override
                public void onResponse(Call<TodayCodyData> call, Response<TodayCodyData> response)
                {
                    // Set on every response, including non-2xx ones where Retrofit's body() is
                    // null, so the cache and the callback can both receive null.
                    mCachedCodyList = response.body();
                    if(callBack!=null)
                        callBack.onTodayCodyLoaded(response.body());

                }
                @Override
                public void onFailure(Call<TodayCodyData> call, Throwable t)
                {
                    if(callBack!=null)
                        callBack.onDataNotAvailable();
                }
            });
        }
    }

    @Override
    public void loadPopUp(String user_idx, PopUpCallback callback)
    {
        // The callback is required up front because both response paths call it without a check.
        if(callback == null)
            throw new NullPointerException("CallBack is Null");

        RetrofitClient<IGetPopUpData> client = new RetrofitClient<>();
        IGetPopUpData loader = client.getClient(IGetPopUpData.class, DortelorApplication.MAPSSIURL+":3000");

        Call<PopUpViewData> call = loader.getPopUpData(user_idx);
        call.enqueue(new Callback<PopUpViewData>()
        {
            @Override
            public void onResponse(Call<PopUpViewData> call, Response<PopUpViewData> response)
            {
                if(response.isSuccessful()&&response.body()!=null)
                {
                    popUpViewData = response.body();
                }
                // Called on every response. After a bad status or an empty body, the callback gets
                // the previous pop-up data, which is the empty initial object if nothing has
                // loaded yet.
                callback.onPopUpDataLoaded(popUpViewData);
            }

            @Override
            public void onFailure(Call<PopUpViewData> call, Throwable t)
            {
                // A network failure also answers with the stored value, so the callback sees the
                // same data it would have seen before the request.
                callback.onPopUpDataLoaded(popUpViewData);
            }
        });

    }

    @Override
    public void settingAlarm(HashMap<String, Object> alarmMap, SettingAlarmCallback callback)
    {
        // Only the six listed keys with non-null values become form fields; "success" is read
        // separately below and is not sent.
        Map<String,Object> data =  new HashMap<>();
        if(alarmMap.get("user_idx")!=null)
            data.put("user_idx",alarmMap.get("user_idx"));
        if(alarmMap.get("agree")!=null)
            data.put("agree",alarmMap.get("agree"));
        if(alarmMap.get("follow")!=null)
            data.put("follow",alarmMap.get("follow"));
        if(alarmMap.get("hit")!=null)
            data.put("hit",alarmMap.get("hit"));
        if(alarmMap.get("comment")!=null)
            data.put("comment",alarmMap.get("comment"));
        if(alarmMap.get("sell")!=null)
            data.put("sell",alarmMap.get("sell"));

        RetrofitClient<IGetPopUpData> client = new RetrofitClient<>();
        IGetPopUpData loader = client.getClient(IGetPopUpData.class, DortelorApplication.MAPSSIURL+":3000");

        // "success" 1 updates existing settings, 2 creates them
        Call<AlarmSettingData> call = null;
        // The map must hold an Integer under "success", because the cast unboxes it and a missing
        // key throws. Any value other than 1 or 2 leaves call null, so nothing is sent and the
        // callback never runs.
        if((int)alarmMap.get("success") == 1)
            call= loader.putSettingAlarm(data);
        else if((int)alarmMap.get("success") == 2)
            call = loader.postSettingAlarm(data);

        if(call!=null)
        {
            call.enqueue(new Callback<AlarmSettingData>()
            {
                @Override
                public void onResponse(Call<AlarmSettingData> call, Response<AlarmSettingData> response)
                {
                    if(response.isSuccessful())
                    {
                        // Reached only for 2xx statuses; the success value from the response body
                        // is passed through unchanged.
                        callback.onAlarmSet(response.body().getSuccess());
                    }
                }

                @Override
                public void onFailure(Call<AlarmSettingData> call, Throwable t)
                {

                }
            });
        }
    }

    @Override
    public void loadRecommandTag(RecommandTagCallback callback)
    {
        RetrofitClient<ILoadRecommandHashTag> client = new RetrofitClient<>();
        ILoadRecommandHashTag loader = client.getClient(ILoadRecommandHashTag.class, DortelorApplication.MAPSSIURL+":8080");
        Call<RecommandTagData> call = loader.loadRecommandTag();
        call.enqueue(new Callback<RecommandTagData>()
        {
            @Override
            public void onResponse(Call<RecommandTagData> call, Response<RecommandTagData> response)
            {
                // Stored before the callback runs, so getRecommandTagData already returns this
                // result inside onRecommandTagLoaded. A non-2xx response stores and passes null.
                recommandTagData = response.body();
                callback.onRecommandTagLoaded(recommandTagData);
            }

            @Override
            public void onFailure(Call<RecommandTagData> call, Throwable t)
            {
                callback.onDataNotAvailable();
            }
        });
    }
}
