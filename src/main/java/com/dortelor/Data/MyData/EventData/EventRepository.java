/*
 * Fetches the event list from the server once and keeps it in a lazily created singleton, so later
 * requests are answered from memory. loadEventData either starts an asynchronous Retrofit request
 * or, when the list is already filled, calls the callback at once. Either way, results reach
 * callers only through LoadEventCallback.
 */
package com.dortelor.Data.MyData.EventData;

import com.dortelor.Common.DortelorApplication;
import com.dortelor.Common.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventRepository implements IEventDataSource {

    private static EventRepository INSTANCE = null;
    /**
     * Starts empty and is replaced only by a non-null list from a successful reply.
     */
    private List<EventViewData.EventDataList> array_event;

    private EventRepository() {
        this.array_event = new ArrayList<>();
    }

    public static EventRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EventRepository();
        }

        return INSTANCE;
    }

    @Override
    public void loadEventData(final LoadEventCallback callback) {

        if (array_event != null) {
            // An empty list is what triggers a fetch, so a reply with zero events leaves it empty
            // and the next call fetches again.
            if (array_event.size() == 0) {

                RetrofitClient<IGetEventData> retrofitClient = new RetrofitClient<>();
                IGetEventData eventDataService = retrofitClient.getClient(IGetEventData.class, DortelorApplication.MAPSSIURL + ":8080");

                Call<EventViewData> call = eventDataService.getEventDataList();

                call.enqueue(new Callback<EventViewData>() {
                    @Override
                    public void onResponse(Call<EventViewData> call, Response<EventViewData> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getEvent() != null) {
                                array_event = response.body().getEvent();
                            }
                        }

                        if (callback != null) {
                            callback.onEventLoaded(array_event);
                        }
                    }
                    @Override
                    public void onFailure(Call<EventViewData> call, Throwable t) {
                        if (callback != null) {
                            // Failure is not reported separately: the callback gets the cached
                            // list, which is empty on a first load.
                            callback.onEventLoaded(array_event);
                        }
                    }
                });
            } else {
                if(callback != null){
                    callback.onEventLoaded(array_event);
                }
            }
        }
    }
}
